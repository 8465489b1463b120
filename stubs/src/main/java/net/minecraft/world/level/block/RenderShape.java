// Plain stand-in for Minecraft's net.minecraft.world.level.block.RenderShape, made because the real game can't be had here.
package net.minecraft.world.level.block;

/** How a block is drawn: from its model, or not at all (its block entity renderer draws it). */
public enum RenderShape {
    INVISIBLE,
    MODEL
}
