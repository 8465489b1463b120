// Plain stand-in for Minecraft's net.minecraft.nbt.ListTag, made because the real game can't be had here.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type id. */
public final class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override
    public int getId() { return 9; }

    int elementType() { return items.isEmpty() ? 0 : items.get(0).getId(); }

    @Override
    public Tag get(int index) { return items.get(index); }

    @Override
    public int size() { return items.size(); }

    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag);
        return items.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        items.add(index, tag);
    }

    @Override
    public Tag remove(int index) { return items.remove(index); }

    private void checkType(Tag tag) {
        if (!items.isEmpty() && tag.getId() != elementType()) {
            throw new UnsupportedOperationException("Mixed tag types in a list");
        }
    }

    /** The compound at the index, or an empty one when the index or type does not fit. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public String toString() { return items.toString(); }
}
