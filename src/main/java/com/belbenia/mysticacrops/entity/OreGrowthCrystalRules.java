package com.belbenia.mysticacrops.entity;

/** Pure growth decisions shared by automation and tests. */
public final class OreGrowthCrystalRules {
    private OreGrowthCrystalRules() {}

    /** Only a positive stage count can prove a crystal is fully grown. */
    public static boolean isFullyGrown(int stage, int requiredStages) {
        // The stage must match exactly. A stage past the count, or a count of -1 from a failed
        // lookup, is not grown.
        return requiredStages > 0 && stage == requiredStages;
    }
}
