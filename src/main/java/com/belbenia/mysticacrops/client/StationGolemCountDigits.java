/*
 * Clamps a golem count to one display digit.
 */
package com.belbenia.mysticacrops.client;

public final class StationGolemCountDigits {
    public static final int MAX_DIGIT = 9;
    public static final double CENTER_Y = 3.5D;
    public static final float ICON_SIZE = 1.0F;

    private StationGolemCountDigits() {
    }

    public static int digitFor(int golemCount) {
        // For example, -2 and 0 give 0, 5 gives 5, and 12 gives 9.
        if (golemCount <= 0) {
            return 0;
        }
        return Math.min(golemCount, MAX_DIGIT);
    }
}
