// Plain stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent, made because the real game can't be had here.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus event where mods give their living entity types their attributes. */
public final class EntityAttributeCreationEvent extends Event {
    // Kept past the event: living entities look their type up here when they are built.
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (SUPPLIERS.putIfAbsent(type, supplier) != null) {
            throw new IllegalStateException("Attributes already given for " + type);
        }
    }

    /** Host: the supplier given for a type, or null. */
    public static AttributeSupplier lookup(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
