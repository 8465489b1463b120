// Plain stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext, made because the real game can't be had here.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;

/** A use that places a block: into the clicked block if it is air, else against the clicked face. */
public final class BlockPlaceContext extends UseOnContext {
    // Facing by quarter turn of the user's rotation, starting at 0 degrees.
    private static final Direction[] BY_QUARTER = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};

    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.hand(), context.m_43722_(), context.hit());
        BlockPos clicked = context.m_8083_();
        this.placePos = m_43725_().m_8055_(clicked).m_60713_(Blocks.AIR) ? clicked : clicked.m_121945_(context.m_43719_());
    }

    /** Where the block goes. */
    @Override
    public BlockPos m_8083_() {
        return placePos;
    }

    /** The horizontal direction the user faces. */
    public Direction m_8125_() {
        return BY_QUARTER[Mth.m_14107_(m_7074_() / 90.0 + 0.5) & 3];
    }

    /** Host: whether the spot is free (only air is replaced here). */
    public boolean canPlace() {
        return m_43725_().m_8055_(placePos).m_60713_(Blocks.AIR);
    }
}
