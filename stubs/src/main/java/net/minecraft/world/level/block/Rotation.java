// Plain stand-in for Minecraft's net.minecraft.world.level.block.Rotation, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

/** A turn about the vertical axis in quarter steps. */
public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarters;

    Rotation(int quarters) {
        this.quarters = quarters;
    }

    /** Turns a horizontal direction; up and down stay. */
    public Direction m_55954_(Direction direction) {
        // The horizontal plane lists its faces clockwise seen from above.
        List<Direction> clockwise = new ArrayList<>();
        Direction.Plane.HORIZONTAL.forEach(clockwise::add);
        int index = clockwise.indexOf(direction);
        return index < 0 ? direction : clockwise.get((index + quarters) % 4);
    }
}
