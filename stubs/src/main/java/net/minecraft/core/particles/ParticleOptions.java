// Plain stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, made because the real game can't be had here.
package net.minecraft.core.particles;

/** What a level is asked to spawn as particles. */
public interface ParticleOptions {
}
