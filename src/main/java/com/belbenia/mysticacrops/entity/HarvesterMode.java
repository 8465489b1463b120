package com.belbenia.mysticacrops.entity;

import java.util.Locale;

/** What a harvester golem was told to do. The ordinal is what its synched data stores. */
public enum HarvesterMode {
    STAY,
    HARVEST,
    GO_HOME,
    AUTO;

    /**
     * Out-of-range ids clamp to the ends, like the activity and phase ids.
     */
    public static HarvesterMode byId(int id) {
        HarvesterMode[] values = values();
        return values[Math.max(0, Math.min(id, values.length - 1))];
    }

    public String translationKey() {
        return "mode.mystica_crops." + name().toLowerCase(Locale.ROOT);
    }
}
