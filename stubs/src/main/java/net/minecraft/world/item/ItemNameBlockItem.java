// Plain stand-in for Minecraft's net.minecraft.world.item.ItemNameBlockItem, made because the real game can't be had here.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item named as an item rather than after its block (seeds that plant a crop). */
public final class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
