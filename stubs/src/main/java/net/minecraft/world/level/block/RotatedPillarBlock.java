// Plain stand-in for Minecraft's net.minecraft.world.level.block.RotatedPillarBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A log-like block; the mod only makes one, so it behaves as a plain block here. */
public final class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
