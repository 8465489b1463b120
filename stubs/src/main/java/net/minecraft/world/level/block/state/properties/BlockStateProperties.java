// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, made because the real game can't be had here.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Shared properties that several blocks use. */
public final class BlockStateProperties {
    /** Facing along one of the four horizontal directions. */
    public static final DirectionProperty f_61374_ = DirectionProperty.create("facing", Direction.Plane.HORIZONTAL);

    private BlockStateProperties() {
    }
}
