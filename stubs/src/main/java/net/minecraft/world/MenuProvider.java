// Plain stand-in for Minecraft's net.minecraft.world.MenuProvider, made because the real game can't be had here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something a menu can be opened from: it builds the menu and names the screen. */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
