// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty, made because the real game can't be had here.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

/** Which way a block faces. */
public final class DirectionProperty extends Property<Direction> {
    private DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }

    /** Host: a facing property limited to the given directions. */
    public static DirectionProperty create(String name, Iterable<Direction> directions) {
        List<Direction> values = new ArrayList<>();
        directions.forEach(values::add);
        return new DirectionProperty(name, values);
    }
}
