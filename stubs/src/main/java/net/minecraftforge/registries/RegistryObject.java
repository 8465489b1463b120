// Plain stand-in for Forge's net.minecraftforge.registries.RegistryObject, made because the real game can't be had here.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A handle to an entry that exists only once its registry event has built it. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present yet: " + id);
        }
        return value;
    }

    ResourceLocation getId() {
        return id;
    }

    void bind(T value) {
        this.value = value;
    }
}
