// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes, made because the real game can't be had here.
package net.minecraft.world.entity.ai.attributes;

/** The attributes the mod sets on its golem. */
public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20);
    /** Farthest a path may reach, in blocks. */
    public static final Attribute f_22277_ = new Attribute("follow_range", 16);
    /** Nothing knocks entities back in the stand-in; kept as a value only. */
    public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0);
    /** Blocks moved per tick by navigation at speed modifier 1. */
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.1);

    private Attributes() {
    }
}
