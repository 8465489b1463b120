// Plain stand-in for Minecraft's net.minecraft.sounds.SoundEvent, made because the real game can't be had here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() { return location.toString(); }
}
