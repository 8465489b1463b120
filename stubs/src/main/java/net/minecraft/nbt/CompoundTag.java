// Plain stand-in for Minecraft's net.minecraft.nbt.CompoundTag, made because the real game can't be had here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Named values. Plain values are kept as Java objects (Byte, Integer, Long, Double, String, UUID),
 * nested ones as tags; the type id comes from the kind of value.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public int getId() { return 10; }

    static int idOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof UUID) return 11;
        throw new IllegalArgumentException("Not a tag value: " + value);
    }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void m_128362_(String key, UUID value) { values.put(key, value); }

    /** Host: stores a string (item ids in saved stacks). */
    public void putString(String key, String value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag tag ? tag : null;
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** Whether the key holds a value of the type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        return type == 99 ? value instanceof Number : idOf(value) == type;
    }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    // Missing or non-numeric values read as zero, as saved data written by older versions may lack keys.
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0; }

    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }

    public UUID m_128342_(String key) {
        if (values.get(key) instanceof UUID uuid) return uuid;
        throw new IllegalArgumentException("No UUID under " + key);
    }

    /** Host: the string under the key, or "". */
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** The list under the key if its elements have the type id (or it is empty); else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) return list;
        return new ListTag();
    }

    @Override
    public String toString() { return values.toString(); }
}
