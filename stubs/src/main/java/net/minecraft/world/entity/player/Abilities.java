// Plain stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, made because the real game can't be had here.
package net.minecraft.world.entity.player;

/** What a player may do beyond the rules; the host sets it. */
public final class Abilities {
    /** Using an item does not use it up. */
    public boolean f_35937_;
}
