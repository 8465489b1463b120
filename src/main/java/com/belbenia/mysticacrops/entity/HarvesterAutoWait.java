/*
 * Bounds for the harvester's wait in seconds; clampSeconds pins values to 5 through 3600, so 2
 * becomes 5.
 */
package com.belbenia.mysticacrops.entity;

public final class HarvesterAutoWait {
    public static final int MIN_SECONDS = 5;
    public static final int MAX_SECONDS = 60 * 60;
    public static final int DEFAULT_SECONDS = 90;

    private HarvesterAutoWait() {}

    public static int clampSeconds(int seconds) {
        return Math.max(MIN_SECONDS, Math.min(MAX_SECONDS, seconds));
    }
}
