// Plain stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, made because the real game can't be had here.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle with no settings beyond its name. */
public final class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation location;

    public SimpleParticleType(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() { return location.toString(); }
}
