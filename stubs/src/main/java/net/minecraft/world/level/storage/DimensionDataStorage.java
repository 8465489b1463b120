// Plain stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, made because the real game can't be had here.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by id: live objects, and the tags they were last written to. */
public final class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    private final Map<String, CompoundTag> written = new HashMap<>();

    /** The live entry, else one read back from its written tag, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        SavedData data = live.get(id);
        if (data == null) {
            CompoundTag tag = written.get(id);
            data = tag != null ? load.apply(tag) : create.get();
            live.put(id, data);
        }
        return (T) data;
    }

    /**
     * Host: writes each dirty entry and forgets the live objects, as when a world is saved and
     * opened again; the next lookup reads them back through the mod's loader.
     */
    public void save() {
        live.forEach((id, data) -> {
            if (data.isDirty()) {
                written.put(id, data.m_7176_(new CompoundTag()));
                data.setClean();
            }
        });
        live.clear();
    }
}
