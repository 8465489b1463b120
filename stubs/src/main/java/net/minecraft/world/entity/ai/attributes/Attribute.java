// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, made because the real game can't be had here.
package net.minecraft.world.entity.ai.attributes;

/** A named number a living entity has, such as its speed. */
public final class Attribute {
    private final String name;
    private final double defaultValue;

    Attribute(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
