// Plain stand-in for Minecraft's net.minecraft.tags.TagKey, made because the real game can't be had here.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named set of registry ids. Members come from data/<ns>/tags/<registry>s/<path>.json on the
 * classpath, read with Gson on first use; a missing file means an empty tag.
 */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private Set<ResourceLocation> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host: whether the id (e.g. an item's registry id) is in the tag. */
    public synchronized boolean contains(ResourceLocation id) {
        if (members == null) members = load();
        return id != null && members.contains(id);
    }

    private Set<ResourceLocation> load() {
        String file = "data/" + location.namespace() + "/tags/" + registry.location().m_135815_() + "s/"
                + location.m_135815_() + ".json";
        Set<ResourceLocation> ids = new HashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : TagKey.class.getClassLoader()).getResourceAsStream(file)) {
            if (in == null) return ids;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    ids.add(new ResourceLocation(value.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        return ids;
    }

    @Override
    public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
