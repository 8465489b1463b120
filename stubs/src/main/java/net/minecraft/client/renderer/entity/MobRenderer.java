// Plain stand-in for Minecraft's net.minecraft.client.renderer.entity.MobRenderer, made because the real game can't be had here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

import org.joml.Quaternionf;

/** Draws a mob's model with the texture its subclass names. */
public abstract class MobRenderer<T extends Mob, M extends HierarchicalModel<T>> {
    private final M model;

    /** No shadows are drawn here, so the radius is not kept. */
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Host: draws the mob with the pose stack already at its feet. Walk cycles and head turns are not
     * tracked, so limbs and head rest; the swing comes from the mob.
     */
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180.0F - entity.yRot())));
        // Model y grows downward and the model's feet sit at 24 px, so flip and lift 24 / 16 blocks.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.5F, 0.0F);
        model.f_102608_ = entity.attackAnim(partialTick);
        model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTick, 0.0F, 0.0F);
        model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110452_(m_5478_(entity))), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
