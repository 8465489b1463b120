// Plain stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext, made because the real game can't be had here.
package net.minecraft.world.item;

/** Where an item is being drawn; the host draws items in screens only. */
public enum ItemDisplayContext {
    NONE,
    GUI
}
