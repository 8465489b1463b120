// Plain stand-in for Forge's net.minecraftforge.items.IItemHandler, made because the real game can't be had here.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Slot access for automation. Insert returns what did not fit and extract returns what came
 * out; with {@code simulate} nothing changes.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
