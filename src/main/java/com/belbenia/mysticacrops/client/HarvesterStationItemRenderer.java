/*
 * Draws the harvester station model as an item, using the same layer, texture and transform as the
 * block renderer so the item looks like the placed station.
 */
package com.belbenia.mysticacrops.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class HarvesterStationItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "mystica_crops", "textures/block/harvester_station_source.png");
    private final HarvesterStationModel model;

    public HarvesterStationItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
        // Bakes its own model from LAYER_LOCATION through the client's model set, where the block
        // renderer bakes through its provider context.
        this.model = new HarvesterStationModel(Minecraft.m_91087_().m_167973_()
                .m_171103_(HarvesterStationModel.LAYER_LOCATION));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffers, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Moves to the top centre of the block and flips Y and Z so the model, built with Y
        // pointing down, stands upright; the push and pop keep this transform from reaching the
        // caller.
        poseStack.m_85837_(0.5, 1.0, 0.5);
        poseStack.m_85841_(1.0F, -1.0F, -1.0F);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        // Always passes OverlayTexture.f_118083_ rather than the packedOverlay argument.
        this.model.render(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
