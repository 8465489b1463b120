// Plain stand-in for Minecraft's net.minecraft.world.entity.MobCategory, made because the real game can't be had here.
package net.minecraft.world.entity;

/** Spawn category of an entity type; MISC is for the host's own players and dropped items. */
public enum MobCategory {
    CREATURE,
    MISC
}
