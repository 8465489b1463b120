// Plain stand-in for Minecraft's net.minecraft.core.Registry, made because the real game can't be had here.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Ids to values and back, in registration order. */
public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Host: adds an entry; an id or value can be registered once only. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** The id of a registered value, or null. */
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /** Host: the value under an id, or null. */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** Host: all entries in registration order (read-only view). */
    public Map<ResourceLocation, T> entries() {
        return Collections.unmodifiableMap(byId);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
}
