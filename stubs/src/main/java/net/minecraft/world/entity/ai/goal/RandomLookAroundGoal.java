// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal, made because the real game can't be had here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Now and then the mob looks in a random direction for a second or two. */
public final class RandomLookAroundGoal extends Goal {
    /** Chance per step that the goal starts. */
    private static final float START_CHANCE = 0.02F;

    private final Mob mob;
    private double relX;
    private double relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_9236_().f_46441_.m_188501_() < START_CHANCE;
    }

    @Override
    public boolean m_8045_() {
        return lookTime > 0;
    }

    @Override
    public void m_8056_() {
        double angle = Math.PI * 2 * mob.m_9236_().f_46441_.m_188501_();
        relX = Math.cos(angle);
        relZ = Math.sin(angle);
        lookTime = 20 + mob.m_9236_().f_46441_.m_188503_(20);
    }

    @Override
    public void m_8037_() {
        lookTime--;
        mob.m_21563_().m_24946_(mob.m_20185_() + relX, mob.m_20186_() + mob.m_20206_() * 0.85, mob.m_20189_() + relZ);
    }
}
