// Plain stand-in for Minecraft's net.minecraft.world.Container, made because the real game can't be had here.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots that menus, drops and item handlers read and write. */
public interface Container {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    /** Takes up to {@code amount} items out of a slot. */
    ItemStack m_7407_(int slot, int amount);

    /** Takes the whole stack out of a slot without marking the container changed. */
    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    void m_6211_();

    /** Largest stack one slot holds. */
    default int m_6893_() {
        return 64;
    }

    /** Whether automation and menus may put this stack into the slot. */
    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    /** Called when a player's menu starts showing this container. */
    default void m_5856_(Player player) {
    }

    /** Called when that menu closes. */
    default void m_5785_(Player player) {
    }
}
