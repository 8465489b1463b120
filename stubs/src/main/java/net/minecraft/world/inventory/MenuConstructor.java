// Plain stand-in for Minecraft's net.minecraft.world.inventory.MenuConstructor, made because the real game can't be had here.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Builds the server menu for a window id; may return null when nothing can be opened. */
@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
