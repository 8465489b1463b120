/*
 * Draws each ore crop block entity with the model for its growth stage and a texture named after
 * its block id. The constructor bakes all four OreCropModel layers once. Each render call checks
 * the block, reads AGE, builds the texture location and draws inside a push/pop pair.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.OreCropBlock;
import com.belbenia.mysticacrops.block.entity.OreCropBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class OreCropRenderer implements BlockEntityRenderer<OreCropBlockEntity> {
    private final OreCropModel[] models = new OreCropModel[4];

    public OreCropRenderer(BlockEntityRendererProvider.Context context) {
        for (int i = 0; i < models.length; i++) {
            models[i] = new OreCropModel(context.m_173582_(OreCropModel.LAYERS[i]));
        }
    }

    @Override
    public void m_6922_(OreCropBlockEntity crop, float partialTick, PoseStack poseStack,
        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // AGE is read only from the states of an OreCropBlock; any other block draws nothing.
        if (!(crop.m_58900_().m_60734_() instanceof OreCropBlock)) {
            return;
        }
        int age = crop.m_58900_().m_61143_(OreCropBlock.AGE);
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(crop.m_58900_().m_60734_());
        // Only the id path is kept, so a block with path iron_crop maps to
        // mystica_crops:textures/block/iron_crop.png, whatever its namespace.
        ResourceLocation texture = new ResourceLocation("mystica_crops", "textures/block/" + blockId.m_135815_() + ".png");
        // The push and the matching pop keep the centering and the mirror from leaking into later
        // draws.
        poseStack.m_85836_();
        OreCropRenderTransform.apply(poseStack);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(texture));
        // Ages above 3 use the full model. The overlay passed is the constant
        // OverlayTexture.f_118083_, not packedOverlay.
        models[Math.min(age, models.length - 1)].render(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
