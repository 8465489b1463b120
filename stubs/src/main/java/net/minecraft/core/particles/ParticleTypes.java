// Plain stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, made because the real game can't be had here.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    // Sparkles over a food sharing machine as it gives out food.
    public static final SimpleParticleType f_123749_ = new SimpleParticleType(new ResourceLocation("minecraft", "share_sparkle"));

    private ParticleTypes() {
    }
}
