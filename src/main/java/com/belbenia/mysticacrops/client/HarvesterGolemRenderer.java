/*
 * Draws the harvester golem with a HarvesterGolemModel built from the LAYER_LOCATION layer, using
 * one fixed texture for every entity and 0.35 as the shadow radius passed to MobRenderer.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class HarvesterGolemRenderer extends MobRenderer<HarvesterGolemEntity, HarvesterGolemModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("mystica_crops",
            "textures/entity/harvest_bot.png");

    public HarvesterGolemRenderer(EntityRendererProvider.Context context) {
        super(context, new HarvesterGolemModel(context.m_174023_(HarvesterGolemModel.LAYER_LOCATION)), 0.35F);
    }

    @Override
    public ResourceLocation m_5478_(HarvesterGolemEntity owner) {
        return TEXTURE;
    }
}
