// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, made because the real game can't be had here.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Straight-line walking: a path runs from the mob's block to the target's block, and each step
 * moves the mob toward the target point by its speed attribute times the speed modifier.
 */
public final class PathNavigation {
    private final Mob mob;
    private Path path;
    private boolean arrived;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** False (and no path) when the target lies beyond the mob's follow range. */
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        double range = mob.attributeValue(Attributes.f_22277_);
        if (mob.m_20275_(x, y, z) > range * range) {
            path = null;
            return false;
        }
        targetX = x;
        targetY = y;
        targetZ = z;
        this.speedModifier = speedModifier;
        arrived = false;
        Node start = new Node(mob.m_146903_(), mob.m_146904_(), mob.m_146907_());
        Node end = new Node((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        path = new Path(List.of(start, end));
        return true;
    }

    /** Paths to where the entity stands now; the path does not follow it. */
    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    public Path m_26570_() {
        return path;
    }

    public boolean m_26571_() {
        return path == null || arrived;
    }

    public void m_26573_() {
        path = null;
    }

    /** Host: one step along the path (Mob's AI step calls it). */
    public void tick() {
        if (m_26571_()) {
            return;
        }
        double dx = targetX - mob.m_20185_();
        double dy = targetY - mob.m_20186_();
        double dz = targetZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = mob.attributeValue(Attributes.f_22279_) * speedModifier;
        if (dx != 0 || dz != 0) {
            mob.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        }
        if (distance <= step) {
            mob.setPos(targetX, targetY, targetZ);
            arrived = true;
            return;
        }
        mob.setPos(mob.m_20185_() + dx / distance * step, mob.m_20186_() + dy / distance * step,
                mob.m_20189_() + dz / distance * step);
    }
}
