/*
 * Checks the food sharing machine's rule functions and stored data directly, without starting a
 * host. It covers the order in which visual states win and the countdown steps, picking the nth
 * occupied slot, loading saved state with defaults and clamps, and how the registry treats ids
 * below one and a stale next id.
 */
package com.belbenia.mysticacrops.block.entity;

import static com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity.*;
import static com.belbenia.mysticacrops.block.entity.FoodSharingMachineRules.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.junit.jupiter.api.Test;

class FoodSharingRulesTest {
    @Test
    void visualStateStoppedBeatsPreheatBeatsPulseThenCountsDownTheLastFiveSeconds() {
        // Stopped wins even when the other flags and counts would pick another state.
        assertEquals(VISUAL_STOPPED, visualState(true, true, 50, true, 8, 10));
        // When not stopped, a non-zero third argument gives WAITING.
        assertEquals(VISUAL_WAITING, visualState(true, false, 1, true, 8, 10));
        assertEquals(VISUAL_PULSE, visualState(true, false, 0, true, 0, 600));
        assertEquals(VISUAL_PULSE, visualState(true, false, 0, false, 1, 10));
        int[] remaining = {101, 100, 81, 80, 60, 40, 21, 20, 0};
        int[] shown = {VISUAL_WAITING, VISUAL_COUNTDOWN_5, VISUAL_COUNTDOWN_5, VISUAL_COUNTDOWN_4, VISUAL_COUNTDOWN_3,
                VISUAL_COUNTDOWN_2, VISUAL_COUNTDOWN_2, VISUAL_COUNTDOWN_1, VISUAL_COUNTDOWN_1};
        // The countdown shows whole seconds rounded up, at 20 ticks per step: 100 to 81 show 5, 80
        // shows 4, 40 to 21 show 2, and 20 down to 0 show 1. The value 101 is still WAITING.
        for (int i = 0; i < remaining.length; i++) assertEquals(shown[i], visualState(true, false, 0, false, 0, remaining[i]));
    }

    @Test
    void theNthOccupiedSlotIsChosenAndAnOrdinalPastThemGivesNone() {
        boolean[] occupied = {false, true, false, true};
        // Ordinal 0 picks the first occupied slot (index 1) and ordinal 1 the second (index 3).
        // Ordinals -1 and 2 fall outside and give -1.
        assertArrayEquals(new int[] {-1, 1, 3, -1}, new int[] {selectOccupiedSlot(occupied, -1),
                selectOccupiedSlot(occupied, 0), selectOccupiedSlot(occupied, 1), selectOccupiedSlot(occupied, 2)});
    }

    @Test
    void theSavedStateReadsBackWithDefaultsAndClampedValues() {
        // An empty tag loads the defaults.
        assertEquals(new FoodSharingMachineSavedState(false, false, 30, 600, 0, 0), FoodSharingMachineSavedState.load(new CompoundTag()));
        CompoundTag tag = new CompoundTag();
        new FoodSharingMachineSavedState(true, true, 2, -7, 500, 50).save(tag);
        // Saved values are clamped on load: 2 becomes 5, -7 becomes 0, 500 becomes 100 and 50
        // becomes 10.
        assertEquals(new FoodSharingMachineSavedState(true, true, 5, 0, 100, 10), FoodSharingMachineSavedState.load(tag));
        tag.m_128405_("IntervalSeconds", 9000);
        tag.m_128405_("RemainingTicks", 99999);
        // An IntervalSeconds of 9000 clamps to 3600, while a RemainingTicks of 99999 is kept as it
        // is.
        assertEquals(new FoodSharingMachineSavedState(true, true, 3600, 99999, 100, 10), FoodSharingMachineSavedState.load(tag));
    }

    @Test
    void theRegistryReadsIdsBelowOneAsOneAndHandsOutIdsAboveAStaleNextId() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("NextId", 3);
        ListTag machines = new ListTag();
        // Two rows, with ids 7 and -4, each placed at an x equal to its id.
        for (int id : new int[] {7, -4}) {
            CompoundTag row = new CompoundTag();
            row.m_128405_("Id", id);
            row.m_128356_("Pos", new BlockPos(id, 0, 0).m_121878_());
            machines.add(row);
        }
        tag.m_128365_("Machines", machines);
        FoodSharingRegistry registry = FoodSharingRegistry.load(tag);
        // The id -4 is read as 1, so looking up id 1 finds the machine at x -4.
        assertEquals(new BlockPos(-4, 0, 0), registry.find(1).orElseThrow());
        // The already listed position gets its saved id 7 back. A new position then gets 8, not
        // the stale NextId of 3.
        assertEquals(7, registry.register(new BlockPos(7, 0, 0)));
        assertEquals(8, registry.register(new BlockPos(9, 9, 9)));
    }
}
