/*
 * Tracks the automatic harvester's cycle as a phase plus a countdown, advanced only by the
 * caller's events. It starts in RETURN; arrivedHome moves it to UNLOAD, unloadComplete begins
 * WAIT, and repeated tickWait calls lead to HARVEST. noHarvestTarget sends it home and can set the
 * length of the next wait, and restore reloads saved fields.
 */
package com.belbenia.mysticacrops.entity;

import java.util.Locale;

public final class HarvesterAutoController {
    public enum Phase {
        WAIT,
        HARVEST,
        RETURN,
        UNLOAD;

        public static Phase byId(int id) {
            Phase[] values = values();
            // Out-of-range ids clamp to the ends: -1 gives WAIT and 9 gives UNLOAD.
            return values[Math.max(0, Math.min(id, values.length - 1))];
        }

        public String translationKey() {
            return "phase.mystica_crops." + name().toLowerCase(Locale.ROOT);
        }
    }

    private Phase phase = Phase.RETURN;
    private int ticksRemaining;
    private int nextWaitOverride;

    public void start() {
        phase = Phase.RETURN;
        ticksRemaining = 0;
        nextWaitOverride = 0;
    }

    public boolean tickWait() {
        if (phase != Phase.WAIT) {
            return false;
        }
        // Returns true once, on the call that brings the count to 0; beginWait sets at least 1, so
        // a wait of 1 ends on the first call.
        ticksRemaining--;
        if (ticksRemaining > 0) {
            return false;
        }
        phase = Phase.HARVEST;
        ticksRemaining = 0;
        return true;
    }

    public void noHarvestTarget(boolean hasInventory, int retryTicks) {
        requestReturn();
        // Zero means no override; without inventory the next wait becomes the retry delay, at
        // least 1, so retryTicks 0 gives 1.
        nextWaitOverride = hasInventory ? 0 : Math.max(1, retryTicks);
    }

    public void requestReturn() {
        phase = Phase.RETURN;
        ticksRemaining = 0;
    }

    public void arrivedHome() {
        phase = Phase.UNLOAD;
        ticksRemaining = 0;
    }

    public void unloadComplete(int nextWaitTicks) {
        // The override applies to one wait only and is then cleared.
        int wait = nextWaitOverride > 0 ? nextWaitOverride : nextWaitTicks;
        nextWaitOverride = 0;
        beginWait(wait);
    }

    public void beginWait(int ticks) {
        phase = Phase.WAIT;
        ticksRemaining = Math.max(1, ticks);
    }

    public void restore(Phase phase, int ticksRemaining, int nextWaitOverride) {
        this.phase = phase;
        this.ticksRemaining = Math.max(0, ticksRemaining);
        this.nextWaitOverride = Math.max(0, nextWaitOverride);
    }

    public Phase phase() {
        return phase;
    }

    public int ticksRemaining() {
        return ticksRemaining;
    }

    public int nextWaitOverride() {
        return nextWaitOverride;
    }
}
