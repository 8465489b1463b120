package com.belbenia.mysticacrops.block.entity;

/**
 * Stateless rules shared by the block entity and its saved state.
 */
public final class FoodSharingMachineRules {
    private FoodSharingMachineRules() {
    }

    /** Clamp an interval to the player-configurable dispatch range. */
    public static int clampIntervalSeconds(int seconds) {
        // Example: 2 becomes 5, 5000 becomes 3600.
        return Math.max(
                FoodSharingMachineBlockEntity.MIN_INTERVAL_SECONDS,
                Math.min(FoodSharingMachineBlockEntity.MAX_INTERVAL_SECONDS, seconds));
    }

    /** Whether an interval lies within the supported range. */
    public static boolean isValidIntervalSeconds(int seconds) {
        return seconds >= FoodSharingMachineBlockEntity.MIN_INTERVAL_SECONDS
                && seconds <= FoodSharingMachineBlockEntity.MAX_INTERVAL_SECONDS;
    }

    /**
     * Decide which visual state the machine shows.
     * An empty or stopped machine shows nothing, a preheating machine shows the waiting
     * state, then pulses or the countdown for the last five seconds follow.
     */
    public static int visualState(boolean running, boolean empty, int preheatTicks, boolean continuous,
            int pulseTicks, int remainingTicks) {
        // Order matters: stopped beats preheat, preheat beats pulse, and continuous mode always
        // shows the pulse.
        if (!running || empty) {
            return FoodSharingMachineBlockEntity.VISUAL_STOPPED;
        }
        if (preheatTicks > 0) {
            return FoodSharingMachineBlockEntity.VISUAL_WAITING;
        }
        if (pulseTicks > 0 || continuous) {
            return FoodSharingMachineBlockEntity.VISUAL_PULSE;
        }
        // Each step covers 20 ticks: 21 to 40 ticks left shows COUNTDOWN_2. Above 100 the waiting
        // state is shown again.
        if (remainingTicks <= 20) {
            return FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_1;
        }
        if (remainingTicks <= 40) {
            return FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_2;
        }
        if (remainingTicks <= 60) {
            return FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_3;
        }
        if (remainingTicks <= 80) {
            return FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_4;
        }
        if (remainingTicks <= 100) {
            return FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_5;
        }
        return FoodSharingMachineBlockEntity.VISUAL_WAITING;
    }

    /** Return the horizontal dispatch speed for a random value in [0, 1). */
    public static double horizontalSpeed(double randomUnit) {
        // Range is 0.12 up to just under 0.28.
        return 0.12D + randomUnit * 0.16D;
    }

    /** Return the upward launch velocity for a random value in [0, 1). */
    public static double verticalSpeed(double randomUnit) {
        // Range is 0.22 up to just under 0.35.
        return 0.22D + randomUnit * 0.13D;
    }

    /**
     * Select the Nth occupied slot. Empty slots are ignored; returns -1 if there is none.
     */
    public static int selectOccupiedSlot(boolean[] occupied, int ordinal) {
        // Example: occupied {false, true, false, true} with ordinal 1 gives slot 3. Any ordinal at
        // or above the occupied count gives -1.
        if (ordinal < 0) {
            return -1;
        }
        for (int slot = 0; slot < occupied.length; slot++) {
            if (!occupied[slot]) {
                continue;
            }
            if (ordinal-- == 0) {
                return slot;
            }
        }
        return -1;
    }
}
