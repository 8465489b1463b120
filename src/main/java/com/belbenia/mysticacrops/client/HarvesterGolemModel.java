/*
 * Defines a small golem mesh whose head, arms and legs hang from one body part. Each m_6973_ call
 * animates it from the walking and head-look inputs plus f_102608_. createBodyLayer builds the
 * named part tree that the constructor looks up again by name, so the two must stay in step.
 * HarvesterGolemRenderer passes in the part tree loaded for LAYER_LOCATION.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class HarvesterGolemModel extends HierarchicalModel<HarvesterGolemEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("mystica_crops", "harvester_golem"), "main");
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public HarvesterGolemModel(ModelPart root) {
        this.root = root;
        // Children are fetched through body rather than root because createBodyLayer adds them to
        // body; each name must match one used there.
        ModelPart body = root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.leftArm = body.m_171324_("left_arm");
        this.rightArm = body.m_171324_("right_arm");
        this.leftLeg = body.m_171324_("left_leg");
        this.rightLeg = body.m_171324_("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The body pivot sits at y 24 and the child poses are relative to it, so the head at -11
        // and the arms at -9 sit above that pivot.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 13).m_171481_(-4.0F, -10.0F, -3.0F, 8.0F, 7.0F, 5.0F),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        body.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4.0F, -5.0F, -3.0F, 8.0F, 6.0F, 7.0F)
                .m_171514_(0, 35).m_171481_(-1.0F, -2.0F, -4.0F, 2.0F, 4.0F, 2.0F),
                PartPose.m_171419_(0.0F, -11.0F, -1.0F));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(0, 25).m_171481_(-1.0F, -1.0F, -2.0F, 2.0F, 7.0F, 3.0F),
                PartPose.m_171419_(5.0F, -9.0F, 0.0F));
        body.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(0, 25).m_171481_(-1.0F, -1.0F, -2.0F, 2.0F, 7.0F, 3.0F),
                PartPose.m_171419_(-5.0F, -9.0F, 0.0F));
        body.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(10, 25).m_171481_(-2.0F, 0.0F, -2.0F, 3.0F, 3.0F, 3.0F),
                PartPose.m_171419_(2.0F, -3.0F, 0.0F));
        body.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(10, 25).m_171481_(-1.0F, 0.0F, -2.0F, 3.0F, 3.0F, 3.0F),
                PartPose.m_171419_(-2.0F, -3.0F, 0.0F));
        // Texture offsets assume a 64 by 64 texture; both arm cubes share offset (0,25) and both
        // leg cubes (10,25).
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(HarvesterGolemEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // 0.017453292 is pi/180, turning the degree inputs into radians.
        head.f_104204_ = netHeadYaw * 0.017453292F;
        head.f_104203_ = headPitch * 0.017453292F;
        // walk = cos(limbSwing*0.6662)*1.1*limbSwingAmount; with limbSwing 0 and amount 1 it is
        // 1.1, so the right leg and left arm pitch +1.1 while the left leg and right arm pitch
        // -1.1, giving opposite swings.
        float walk = Mth.m_14089_(limbSwing * 0.6662F) * 1.1F * limbSwingAmount;
        rightLeg.f_104203_ = walk;
        leftLeg.f_104203_ = -walk;
        rightArm.f_104203_ = -walk;
        leftArm.f_104203_ = walk;
        // Z rotations are reset on each call because the strike branch sets rightArm's; without
        // this the arm would stay tilted after the strike ends.
        rightArm.f_104205_ = 0.0F;
        leftArm.f_104205_ = 0.0F;
        if (f_102608_ > 0.0F) {
            // sin(f_102608_*pi) rises from 0 to 1 at f_102608_ 0.5 and falls back to 0 at 1; at
            // that peak the right arm pitches an extra -2.35 and rolls -0.18, and the left arm
            // pitches an extra -0.35.
            float strike = Mth.m_14031_(f_102608_ * 3.1415927F);
            rightArm.f_104203_ -= strike * 2.35F;
            rightArm.f_104205_ = -strike * 0.18F;
            leftArm.f_104203_ -= strike * 0.35F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Rendering root draws every child part with it, so this one call covers the whole golem.
        root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
