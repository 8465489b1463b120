// Plain stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData, made because the real game can't be had here.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Level-wide data kept by id; written out only when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    /** Host: whether it changed since last written. */
    public boolean isDirty() {
        return dirty;
    }

    /** Host: the storage wrote it. */
    public void setClean() {
        dirty = false;
    }
}
