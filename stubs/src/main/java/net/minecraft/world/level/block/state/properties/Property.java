// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property, made because the real game can't be had here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named value a block state carries, with the values it may take. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String m_61708_() {
        return name;
    }

    /** Host: the allowed values; the first is a new block's default. */
    public List<T> values() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
