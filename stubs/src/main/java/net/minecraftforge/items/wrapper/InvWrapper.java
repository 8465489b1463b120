// Plain stand-in for Forge's net.minecraftforge.items.wrapper.InvWrapper, made because the real game can't be had here.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** An item handler over a container's slots, obeying its placement rule and stack limit. */
public final class InvWrapper implements IItemHandler {
    private final Container container;

    public InvWrapper(Container container) {
        this.container = container;
    }

    @Override
    public int getSlots() {
        return container.m_6643_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return container.m_8020_(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!container.m_7013_(slot, stack)) return stack;
        ItemStack existing = container.m_8020_(slot);
        if (!existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) return stack;
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        int room = limit - existing.m_41613_();
        if (room <= 0) return stack;
        int move = Math.min(room, stack.m_41613_());
        if (!simulate) {
            ItemStack stored = stack.m_41777_();
            stored.m_41764_(existing.m_41613_() + move);
            container.m_6836_(slot, stored);
            container.m_6596_();
        }
        if (move == stack.m_41613_()) return ItemStack.f_41583_;
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(move);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.f_41583_;
        ItemStack existing = container.m_8020_(slot);
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int take = Math.min(amount, existing.m_41613_());
        if (simulate) {
            ItemStack copy = existing.m_41777_();
            copy.m_41764_(take);
            return copy;
        }
        ItemStack taken = container.m_7407_(slot, take);
        container.m_6596_();
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return container.m_6893_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return container.m_7013_(slot, stack);
    }
}
