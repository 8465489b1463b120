package com.belbenia.mysticacrops.entity;

/** Pure policy for vanilla ore harvesting. */
public final class VanillaOreHarvestRules {
    /**
     * 6000 ticks, five minutes at 20 ticks per second.
     */
    public static final int RESTOCK_TICKS = 100 * 60;
    private VanillaOreHarvestRules() {}

    /** Amethyst clusters are consumed when harvested; every other source block is kept. */
    public static boolean keepsSourceBlock(boolean crystalCluster) {
        return !crystalCluster;
    }
}
