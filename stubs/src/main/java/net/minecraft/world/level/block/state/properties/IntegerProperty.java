// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty, made because the real game can't be had here.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

/** A whole number from min to max inclusive, such as a crop's age. */
public final class IntegerProperty extends Property<Integer> {
    private final int max;

    private IntegerProperty(String name, List<Integer> values, int max) {
        super(name, values);
        this.max = max;
    }

    public static IntegerProperty m_61631_(String name, int min, int max) {
        if (min < 0 || max <= min) throw new IllegalArgumentException(name + ": bad range " + min + ".." + max);
        List<Integer> values = new ArrayList<>();
        for (int value = min; value <= max; value++) values.add(value);
        return new IntegerProperty(name, values, max);
    }

    /** Host: the largest value. */
    public int max() {
        return max;
    }
}
