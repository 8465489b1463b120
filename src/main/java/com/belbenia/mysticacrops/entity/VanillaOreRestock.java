/*
 * Keeps per-level saved data mapping each harvested ore position, packed into a long key, to the
 * game time it may be harvested again. mark stores now plus RESTOCK_TICKS, which is 6000 ticks.
 * isReady answers and clears entries that have come due, and dropExpired prunes all due entries at
 * once. The map is saved to and loaded from a "Restock" list of rows holding Pos and Ready longs.
 */
package com.belbenia.mysticacrops.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists when harvested vanilla ore positions become ready again. */
public final class VanillaOreRestock extends SavedData {
    private static final String DATA_ID = "mystica_crops_ore_restock";
    private final Map<Long, Long> readyAt = new HashMap<>();

    public static VanillaOreRestock get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(VanillaOreRestock::load, VanillaOreRestock::new, DATA_ID);
    }

    public boolean isReady(BlockPos pos, long gameTime) {
        Long ready = readyAt.get(pos.m_121878_());
        // A position that was never marked is ready. A due entry is removed on read, so a later
        // mark starts a fresh wait.
        if (ready == null) return true;
        if (gameTime >= ready) {
            readyAt.remove(pos.m_121878_());
            m_77762_();
            return true;
        }
        return false;
    }

    public void mark(BlockPos pos, long gameTime) {
        // Marking again replaces the earlier time: a mark at 1000 and then at 3000 leaves the
        // position ready at 9000.
        readyAt.put(pos.m_121878_(), gameTime + VanillaOreHarvestRules.RESTOCK_TICKS);
        m_77762_();
    }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, Long> entry : readyAt.entrySet()) {
            CompoundTag row = new CompoundTag();
            row.m_128356_("Pos", entry.getKey());
            row.m_128356_("Ready", entry.getValue());
            list.add(row);
        }
        tag.m_128365_("Restock", list);
        return tag;
    }

    public static VanillaOreRestock load(CompoundTag tag) {
        VanillaOreRestock restock = new VanillaOreRestock();
        ListTag list = tag.m_128437_("Restock", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag row = list.m_128728_(i);
            restock.readyAt.put(row.m_128454_("Pos"), row.m_128454_("Ready"));
        }
        return restock;
    }

    public int size() { return readyAt.size(); }

    /** Removes entries whose restock time has passed. */
    public void dropExpired(long gameTime) {
        boolean changed = false;
        Iterator<Long> iterator = readyAt.values().iterator();
        // Removal goes through the values iterator, avoiding a concurrent modification. m_77762_
        // is called once afterwards, and only if something was removed.
        while (iterator.hasNext()) if (gameTime >= iterator.next()) {
            iterator.remove();
            changed = true;
        }
        if (changed) m_77762_();
    }
}
