/*
 * Names the coarse activity a harvester shows and picks one from its mode and state flags. Each
 * constant's translation key is built from its lowercased name.
 */
package com.belbenia.mysticacrops.entity;

import java.util.Locale;

/** The coarse activity a harvester reports. */
public enum HarvesterWorkActivity {
    IDLE,
    HARVESTING,
    PICKING_UP,
    RETURNING,
    UNLOADING,
    WAITING;

    public static HarvesterWorkActivity byId(int id) {
        HarvesterWorkActivity[] values = values();
        // Out-of-range ids are clamped rather than rejected, so -3 yields IDLE and 99 yields
        // WAITING.
        return values[Math.max(0, Math.min(id, values.length - 1))];
    }

    public String translationKey() {
        return "activity.mystica_crops." + name().toLowerCase(Locale.ROOT);
    }

    public static HarvesterWorkActivity choose(HarvesterMode mode, boolean returning, boolean home,
                                               HarvesterAutoController.Phase phase, boolean pickingUp) {
        if (mode == HarvesterMode.STAY) return IDLE;
        if (mode == HarvesterMode.AUTO && phase == HarvesterAutoController.Phase.WAIT && !returning) {
            return WAITING;
        }
        // The order of checks matters. STAY beats everything, an AUTO wait beats returning, and
        // returning beats picking up. Returning while at home reads as UNLOADING.
        if (returning) return home ? UNLOADING : RETURNING;
        if (pickingUp) return PICKING_UP;
        if (mode == HarvesterMode.GO_HOME) return RETURNING;
        return HARVESTING;
    }
}
