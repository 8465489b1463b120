// Plain stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult, made because the real game can't be had here.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's use landed on a block; the host makes one for each use. */
public final class BlockHitResult {
    public final Vec3 location;
    public final Direction direction;
    public final BlockPos blockPos;
    public final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }
}
