// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal, made because the real game can't be had here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One thing a mob may do; the GoalSelector starts, ticks and stops it. */
public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal wants to start now. */
    public abstract boolean m_8036_();

    /** Whether a running goal goes on; by default the same test as starting. */
    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8037_() {
    }

    public void m_8041_() {
    }

    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = EnumSet.copyOf(flags);
    }

    public EnumSet<Flag> flags() {
        return flags;
    }

    /** What a goal controls; one running goal holds each. */
    public enum Flag {
        MOVE,
        LOOK
    }
}
