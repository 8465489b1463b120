/*
 * Decides whether a harvester may break crops or chase dropped items. Work is allowed in HARVEST
 * mode, or in AUTO mode during its HARVEST phase, and never while returning. Item pursuit also
 * needs pickup enabled, and stopping pickup always reports that the inventory is dropped.
 */
package com.belbenia.mysticacrops.entity;

/** Pure rules for which work a harvester may do in its current mode. */
public final class HarvesterModeRules {
    private HarvesterModeRules() {}

    public static boolean canHarvest(HarvesterMode mode, HarvesterAutoController.Phase autoPhase,
                                     boolean returning) {
        boolean activeWorkMode = mode == HarvesterMode.HARVEST || (mode == HarvesterMode.AUTO
                && autoPhase == HarvesterAutoController.Phase.HARVEST);
        return activeWorkMode && !returning;
    }

    public static boolean canPursueItems(HarvesterMode mode, HarvesterAutoController.Phase autoPhase,
                                         boolean pickup, boolean returning) {
        boolean activeWorkMode = mode == HarvesterMode.HARVEST || (mode == HarvesterMode.AUTO
                && autoPhase == HarvesterAutoController.Phase.HARVEST);
        return pickup && activeWorkMode && !returning;
    }

    public static boolean stopPickupDropsInventory() { return true; }
}
