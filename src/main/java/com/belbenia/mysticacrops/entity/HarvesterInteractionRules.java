/*
 * Chooses a station's response to a hand use: a held pearl, or an offhand pearl during a main-hand
 * use, defers to the pearl; otherwise only the main hand opens the menu.
 */
package com.belbenia.mysticacrops.entity;

public final class HarvesterInteractionRules {
    private HarvesterInteractionRules() {}

    public enum StationAction {
        PASS_TO_PEARL,
        OPEN_MENU,
        IGNORE
    }

    public static StationAction stationAction(boolean mainHand, boolean heldPearl, boolean offhandPearl) {
        if (heldPearl || (mainHand && offhandPearl)) {
            return StationAction.PASS_TO_PEARL;
        }
        return mainHand ? StationAction.OPEN_MENU : StationAction.IGNORE;
    }

    public static boolean handlesGolemInteraction(boolean mainHand) {
        return mainHand;
    }
}
