// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, made because the real game can't be had here.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then the mob looks at the nearest entity of a kind within range for a few seconds. */
public final class LookAtPlayerGoal extends Goal {
    /** Chance per step that the goal starts. */
    private static final float START_CHANCE = 0.02F;

    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().f_46441_.m_188501_() >= START_CHANCE) {
            return false;
        }
        lookAt = nearest(lookAtType);
        return lookAt != null;
    }

    private <T extends LivingEntity> T nearest(Class<T> type) {
        List<T> found = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82377_(lookDistance, 3, lookDistance),
                entity -> entity != mob && entity.m_6084_());
        return found.stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && lookTime > 0
                && mob.m_20280_(lookAt) <= (double) lookDistance * lookDistance;
    }

    @Override
    public void m_8056_() {
        lookTime = 40 + mob.m_9236_().f_46441_.m_188503_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        // Eyes sit near the top of the other entity.
        mob.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20186_() + lookAt.m_20206_() * 0.85, lookAt.m_20189_());
        lookTime--;
    }
}
