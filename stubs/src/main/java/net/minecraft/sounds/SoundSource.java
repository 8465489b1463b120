// Plain stand-in for Minecraft's net.minecraft.sounds.SoundSource, made because the real game can't be had here.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
