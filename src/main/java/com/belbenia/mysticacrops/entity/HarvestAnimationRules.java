package com.belbenia.mysticacrops.entity;

/**
 * Pure strike policy for the visible harvester arm. Targets at most one block
 * up are hit within the ground reach; higher targets, up to three blocks up,
 * get a larger reach so the animation and effect appear at the real block.
 */
public final class HarvestAnimationRules {
    /**
     * This is a squared distance, about 1.73 blocks.
     */
    public static final double GROUND_REACH_SQUARED = 3.0;
    public static final double OVERHEAD_REACH_BLOCKS = 3.0;

    private HarvestAnimationRules() {}

    /**
     * Targets more than one block up use the wider reach. For example, a target 2 up and 1 across
     * has a squared distance of 5, which is within 9, so the strike starts. Targets more than 3 up
     * never start a strike.
     */
    public static boolean shouldStartStrike(boolean validHarvestTarget,
            double distanceSquared, double verticalBlocks) {
        if (!validHarvestTarget) {
            return false;
        }
        if (verticalBlocks > 1.0) {
            return verticalBlocks <= OVERHEAD_REACH_BLOCKS
                    && distanceSquared <= OVERHEAD_REACH_BLOCKS * OVERHEAD_REACH_BLOCKS;
        }
        return distanceSquared <= GROUND_REACH_SQUARED;
    }

    public static boolean shouldMoveCloser(double distanceSquared, double verticalBlocks) {
        return !shouldStartStrike(true, distanceSquared, verticalBlocks);
    }

    /**
     * True only when the target is more than 3 blocks above the feet.
     */
    public static boolean aboveReach(int targetBlockY, int feetBlockY) {
        return targetBlockY - feetBlockY > OVERHEAD_REACH_BLOCKS;
    }

    /**
     * Distance is measured between whole block coordinates. For example, a stand at 0,0,0 and a
     * block at 1,1,1 give a squared distance of 3, which is still within ground reach.
     */
    public static boolean canStrikeFromStand(int standX, int standY, int standZ,
            int blockX, int blockY, int blockZ) {
        double vertical = blockY - standY;
        double dx = blockX - standX;
        double dz = blockZ - standZ;
        double distanceSquared = dx * dx + vertical * vertical + dz * dz;
        return shouldStartStrike(true, distanceSquared, vertical);
    }
}
