// Plain stand-in for Minecraft's net.minecraft.client.model.HierarchicalModel, made because the real game can't be had here.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** An entity model drawn from one root part; the renderer poses it, then draws it. */
public abstract class HierarchicalModel<E extends Entity> {
    /** Attack swing progress, 0 when not swinging; set by the renderer each frame. */
    public float f_102608_;

    public abstract ModelPart m_142109_();

    public abstract void m_6973_(E entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
