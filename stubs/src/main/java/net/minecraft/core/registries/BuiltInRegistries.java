// Plain stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, made because the real game can't be had here.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The single set of registries that both vanilla constants and the mod's entries live in. */
public final class BuiltInRegistries {
    /** Blocks: the mod reads a block's id from here. */
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_);
    // Host names for the registries the mod only reaches through its DeferredRegisters.
    public static final Registry<Item> ITEM = new Registry<>(Registries.f_256913_);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.f_256939_);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.f_256922_);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.f_256798_);

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(
            Registries.f_256747_, f_256975_,
            Registries.f_256913_, ITEM,
            Registries.f_279569_, CREATIVE_MODE_TAB,
            Registries.f_256939_, ENTITY_TYPE,
            Registries.f_256922_, BLOCK_ENTITY_TYPE,
            Registries.f_256798_, MENU);

    private BuiltInRegistries() {
    }

    /** Host: the registry a Registries key names. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registryFor(ResourceKey<?> key) {
        Registry<?> registry = BY_KEY.get(key);
        if (registry == null) throw new IllegalArgumentException("No registry for " + key);
        return (Registry<T>) registry;
    }
}
