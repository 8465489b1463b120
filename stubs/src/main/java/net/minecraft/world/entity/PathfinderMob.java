// Plain stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob, made because the real game can't be had here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks where its goals send it (see Mob's navigation). */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
