// Plain stand-in for Minecraft's net.minecraft.world.InteractionHand, made because the real game can't be had here.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
