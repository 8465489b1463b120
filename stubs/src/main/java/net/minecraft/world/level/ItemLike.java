// Plain stand-in for Minecraft's net.minecraft.world.level.ItemLike, made because the real game can't be had here.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything a stack can be made from. */
public interface ItemLike {
    /** Host: the item this stands for. */
    Item asItem();
}
