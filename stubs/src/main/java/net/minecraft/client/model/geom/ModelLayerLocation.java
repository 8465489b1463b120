// Plain stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayerLocation, made because the real game can't be had here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Key of a registered layer definition: a model id plus a layer name. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
