// Plain stand-in for Minecraft's net.minecraft.world.level.pathfinder.Node, made because the real game can't be had here.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** One block a path passes through. */
public final class Node {
    private final int x;
    private final int y;
    private final int z;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_77288_() {
        return new BlockPos(x, y, z);
    }
}
