// Plain stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, made because the real game can't be had here.
package net.minecraft.world.damagesource;

/** What hurt an entity; the host names it when it hurts or kills one. */
public final class DamageSource {
    private final String type;

    public DamageSource(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource[" + type + "]";
    }
}
