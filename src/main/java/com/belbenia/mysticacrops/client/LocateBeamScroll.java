/*
 * Returns the negated fractional part of time * 0.025, cycling every 40 ticks: time 50 gives
 * -0.25.
 */
package com.belbenia.mysticacrops.client;

final class LocateBeamScroll {
    private LocateBeamScroll() {
    }

    static float of(float time) {
        float scaled = time * 0.025F;
        return -(scaled - (float) Math.floor(scaled));
    }
}
