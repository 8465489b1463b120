// Plain stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent, made because the real game can't be had here.
package net.minecraftforge.client.event;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    private EntityRenderersEvent() {
    }

    /** Posted on the mod bus while loading; each definition goes to the client's model set, baked on request. */
    public static final class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            Minecraft.m_91087_().m_167973_().define(layer, definition);
        }
    }
}
