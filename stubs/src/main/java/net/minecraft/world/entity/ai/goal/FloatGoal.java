// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal, made because the real game can't be had here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Keeps a mob afloat in liquid; the stand-in world holds no liquids, so it never starts. */
public final class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
