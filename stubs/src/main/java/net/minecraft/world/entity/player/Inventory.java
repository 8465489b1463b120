// Plain stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, made because the real game can't be had here.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** A player's items: slots 0-8 are the hotbar, 9-35 the main rows, 36 the off hand. */
public final class Inventory extends SimpleContainer {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 36;

    public final Player f_35978_;
    /** The hotbar slot the main hand holds. */
    public int selected;

    public Inventory(Player player) {
        super(MAIN_SIZE + 1);
        this.f_35978_ = player;
    }

    @Override
    public boolean m_6542_(Player player) {
        return player == f_35978_ && player.m_6084_();
    }
}
