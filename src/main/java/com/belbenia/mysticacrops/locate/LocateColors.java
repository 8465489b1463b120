/*
 * Defines sixteen allowed RGB colours and a 600-tick duration. isAllowed masks off the top byte,
 * so 0xFFFF5555 matches 0xFF5555, and then scans the palette.
 */
package com.belbenia.mysticacrops.locate;

public final class LocateColors {
    public static final int DURATION_TICKS = 600;
    public static final int[] PALETTE = {
        0xFFFFFF, 0xFF5555, 0xFF8800, 0xFFFF55,
        0x55FF55, 0x00AA00, 0x55FFFF, 0x5599FF,
        0x5555FF, 0xAA00FF, 0xFF55FF, 0xFF88AA,
        0xC0843A, 0xC0C0C0, 0xFFD700, 0x00FFAA
    };

    private LocateColors() {}

    public static boolean isAllowed(int rgb) {
        int c = rgb & 0xFFFFFF;
        for (int allowed : PALETTE) if (allowed == c) return true;
        return false;
    }
}
