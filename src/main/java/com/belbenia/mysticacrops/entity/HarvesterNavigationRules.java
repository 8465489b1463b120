/*
 * Holds the tick thresholds and pure checks that movement code uses to decide when to repath, when
 * a target is unreachable, and when the harvester is stuck. Callers keep their own counters and
 * pass them back each tick through nextStuckTicks and nextNoProgressTicks, then compare the
 * results with isStuck and overheadRouteFailed. Path-end tests work on integer block coordinates.
 * Strike reach is delegated to HarvestAnimationRules.
 */
package com.belbenia.mysticacrops.entity;

/** Pure movement retry and stuck decisions kept testable without the game thread. */
public final class HarvesterNavigationRules {
    public static final int SUCCESS_REPATH_TICKS = 10;
    public static final int FAILURE_REPATH_TICKS = 20;
    public static final int ABANDON_AFTER_FAILURES = 3;
    public static final int IGNORE_UNREACHABLE_TICKS = 200;
    public static final int OBSTACLE_IGNORE_TICKS = 1200;
    public static final int STUCK_TICKS = 20;
    public static final double STUCK_MOVE_SQUARED = 0.0025D;
    public static final int OVERHEAD_NO_PROGRESS_TICKS = 30;
    public static final int OVERHEAD_CHASE_TICKS = 80;
    public static final double APPROACH_EPSILON = 0.5D;
    private HarvesterNavigationRules() {}

    public static int repathDelay(boolean pathfinderRecordedProgress) {
        return pathfinderRecordedProgress ? SUCCESS_REPATH_TICKS : FAILURE_REPATH_TICKS;
    }
    public static boolean shouldAbandon(int consecutiveFailures) {
        return consecutiveFailures >= ABANDON_AFTER_FAILURES;
    }
    public static int nextStuckTicks(int current, double movedSquared) {
        // A tick with squared movement under 0.0025, which is 0.05 blocks, adds one to the count.
        // Any larger move resets it to zero, so 20 still ticks in a row make isStuck true.
        return movedSquared < STUCK_MOVE_SQUARED ? current + 1 : 0;
    }
    public static boolean isStuck(int ticks) { return ticks >= STUCK_TICKS; }
    public static int nextNoProgressTicks(int current, double distance, double best) {
        // Progress counts only when the distance beats the best so far by more than 0.5. With a
        // best of 4.0, a distance of 3.6 adds one tick, while 3.4 resets the count to zero.
        return distance + APPROACH_EPSILON < best ? 0 : current + 1;
    }
    public static boolean pathEndArrives(int endX, int endY, int endZ,
                                         int targetX, int targetY, int targetZ) {
        int dx = endX - targetX;
        int dy = endY - targetY;
        int dz = endZ - targetZ;
        // A squared offset of at most 2 accepts the target block and any neighbour sharing a face
        // or an edge. For example, an offset of (1,1,0) gives 2 and passes, but a corner at
        // (1,1,1) gives 3 and fails.
        return dx * dx + dy * dy + dz * dz <= 2;
    }
    public static boolean pathEndCanStrike(int endX, int endY, int endZ,
                                           int targetX, int targetY, int targetZ) {
        double dx = targetX - endX;
        double dy = targetY - endY;
        double dz = targetZ - endZ;
        // Passes true as the first argument, along with the squared distance and the vertical
        // offset from the path end to the target.
        return HarvestAnimationRules.shouldStartStrike(
                true, dx * dx + dy * dy + dz * dz, dy);
    }
    public static boolean blockedShortOfTarget(boolean canUsePath, boolean endCanStrike) {
        return canUsePath && !endCanStrike;
    }
    public static boolean sameDeadEnd(int endX, int endY, int endZ,
                                      int priorX, int priorY, int priorZ) {
        int dx = endX - priorX;
        int dy = endY - priorY;
        int dz = endZ - priorZ;
        return dx * dx + dy * dy + dz * dz <= 2;
    }
    public static boolean behindSameObstacle(int golemX, int golemY, int golemZ,
                                             int endX, int endY, int endZ,
                                             int targetX, int targetY, int targetZ) {
        // The offsets are widened to long so the products in the dot product below cannot overflow
        // int.
        long moveX = (long) endX - golemX;
        long moveY = (long) endY - golemY;
        long moveZ = (long) endZ - golemZ;
        long targetOffsetX = (long) targetX - golemX;
        long targetOffsetY = (long) targetY - golemY;
        long targetOffsetZ = (long) targetZ - golemZ;
        // Only an obstacle lying toward the target counts, and only while the target is out of strike reach.
        long alignment = moveX * targetOffsetX + moveY * targetOffsetY + moveZ * targetOffsetZ;
        if (alignment <= 0L) return false;
        // Reach here is tested from the golem's own position, not from the path end.
        return !pathEndCanStrike(golemX, golemY, golemZ, targetX, targetY, targetZ);
    }
    public static boolean overheadRouteFailed(int noProgressTicks, int chaseTicks,
                                              boolean navigationDone, boolean pathfinderFailedClose) {
        return navigationDone || pathfinderFailedClose
                || noProgressTicks >= OVERHEAD_NO_PROGRESS_TICKS
                || chaseTicks >= OVERHEAD_CHASE_TICKS;
    }
}
