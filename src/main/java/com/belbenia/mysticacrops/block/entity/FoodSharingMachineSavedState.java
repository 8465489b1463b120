/*
 * Carries the machine's six scalar fields between the block entity and its saved tag. save writes
 * each field under a fixed key, and load reads them back and clamps each into its legal range.
 */
package com.belbenia.mysticacrops.block.entity;

import net.minecraft.nbt.CompoundTag;

/** Persisted machine state. */
record FoodSharingMachineSavedState(
        boolean running,
        boolean continuous,
        int intervalSeconds,
        int remainingTicks,
        int preheatTicks,
        int continuousCooldown) {
    void save(CompoundTag tag) {
        tag.m_128379_("Running", running);
        tag.m_128379_("Continuous", continuous);
        tag.m_128405_("IntervalSeconds", intervalSeconds);
        tag.m_128405_("RemainingTicks", remainingTicks);
        tag.m_128405_("PreheatTicks", preheatTicks);
        tag.m_128405_("ContinuousCooldown", continuousCooldown);
    }

    /**
     * A missing interval defaults to 30, then is clamped to 5 to 3600; a stored 2 becomes 5. A
     * missing countdown defaults to a full interval, and negative values become 0. Preheat is
     * clamped to 0 to 100 and the cooldown to 0 to 10.
     */
    static FoodSharingMachineSavedState load(CompoundTag tag) {
        int interval = FoodSharingMachineRules.clampIntervalSeconds(
                tag.m_128441_("IntervalSeconds") ? tag.m_128451_("IntervalSeconds")
                        : FoodSharingMachineBlockEntity.DEFAULT_INTERVAL_SECONDS);
        int remaining = tag.m_128441_("RemainingTicks") ? tag.m_128451_("RemainingTicks") : interval * 20;
        return new FoodSharingMachineSavedState(
                tag.m_128471_("Running"),
                tag.m_128471_("Continuous"),
                interval,
                Math.max(0, remaining),
                Math.max(0, Math.min(FoodSharingMachineBlockEntity.PREHEAT_TICKS, tag.m_128451_("PreheatTicks"))),
                Math.max(0, Math.min(FoodSharingMachineBlockEntity.CONTINUOUS_COOLDOWN_TICKS,
                        tag.m_128451_("ContinuousCooldown"))));
    }
}
