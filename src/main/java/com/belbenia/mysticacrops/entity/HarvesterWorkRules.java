/*
 * Sends a harvester home when it is full or after 200 idle ticks. An item is ranked ahead of a
 * crop only when it is strictly closer.
 */
package com.belbenia.mysticacrops.entity;

/** Decision-only work rules. */
public final class HarvesterWorkRules {
    public static final int IDLE_RETURN_TICKS = 200;
    private HarvesterWorkRules() {}
    public static boolean shouldReturnHome(boolean full, int idleTicks) {
        return full || idleTicks >= IDLE_RETURN_TICKS;
    }
    public static boolean itemIsCloser(double itemDistSq, double cropDistSq) {
        return itemDistSq < cropDistSq;
    }
}
