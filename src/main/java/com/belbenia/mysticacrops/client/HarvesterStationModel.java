/*
 * Defines the harvester station's geometry as a model layer and draws the baked result.
 * createBodyLayer builds the mesh from a front panel, floor and lid planes, three rotated side
 * panels, three rings of small cubes and a set of vertical posts, all as direct children of one
 * root part. Both renderers bake that layer through LAYER_LOCATION and pass the resulting part to
 * the constructor. After that, render draws every child in one call.
 */
package com.belbenia.mysticacrops.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public final class HarvesterStationModel {
    /**
     * Shared key through which both renderers bake this layer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("mystica_crops", "harvester_station"), "main");

    /**
     * Baked root part; all geometry hangs directly off it, so drawing it draws the whole station.
     */
    private final ModelPart root;

    public HarvesterStationModel(ModelPart root) {
        this.root = root;
    }

    /**
     * Creates the station model for a 64x64-pixel texture.
     *
     * <p>Coordinates are part-relative in Minecraft model pixels, where 16 pixels equal one block.</p>
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The front panel is 4 wide, 13 tall and zero deep at z = -6.5; the two 12 by 12 planes at
        // y 0.5 and 13.5 form floor and lid, both using texture offset (0, 32).
        CubeListBuilder shell = CubeListBuilder.m_171558_()
                .m_171514_(4, 0).m_171481_(-2.0F, 0.0F, -6.5F, 4.0F, 13.0F, 0.0F)
                .m_171514_(0, 32).m_171481_(-6.0F, 0.5F, -6.0F, 12.0F, 0.0F, 12.0F)
                .m_171514_(0, 32).m_171481_(-6.0F, 13.5F, -6.0F, 12.0F, 0.0F, 12.0F);
        root.m_171599_("shell", shell, PartPose.f_171404_);

        // The other three sides reuse the front panel's 4 by 13 box, turned about Y by 90, -90 and
        // 180 degrees around pivots 7.5 pixels from the centre.
        addRotatedPlane(root, "shell_left", -7.5F, 0.0F, -1.0F, -3.0F, 0.0F, 1.0F, 90.0F);
        addRotatedPlane(root, "shell_right", 7.5F, 0.0F, 1.0F, -3.0F, 0.0F, 1.0F, -90.0F);
        addRotatedPlane(root, "shell_back", -1.0F, 0.0F, 7.5F, -3.0F, 0.0F, 1.0F, 180.0F);

        // The three rings share one cube layout and differ only in Y; each is one pixel tall, so
        // they fill rows 0, 7 and 13.
        root.m_171599_("ring_bottom", ring(0), PartPose.f_171404_);
        root.m_171599_("ring_middle", ring(7), PartPose.f_171404_);
        root.m_171599_("ring_top", ring(13), PartPose.f_171404_);

        // Two full-height posts, each 1 by 16 by 1, at x,z (5, 4) and (4, 5) form one corner; the
        // other corners are rotated copies.
        CubeListBuilder posts = CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(5.0F, 0.0F, 4.0F, 1.0F, 16.0F, 1.0F)
                .m_171514_(0, 0).m_171481_(4.0F, 0.0F, 5.0F, 1.0F, 16.0F, 1.0F);
        root.m_171599_("posts", posts, PartPose.f_171404_);

        addRotatedPost(root, "post_ne_1", 5.0F, 0.0F, -5.0F, -1.0F, 0.0F, 0.0F, 90.0F);
        // Rotation is only about Y, so the pivot Y of -90 and local Y of 90 cancel and this post
        // also spans y 0 to 16.
        addRotatedPost(root, "post_ne_2", 4.0F, -90.0F, -6.0F, -1.0F, 90.0F, 0.0F, 90.0F);
        addRotatedPost(root, "post_sw_1", -4.0F, 0.0F, 6.0F, -1.0F, 0.0F, 0.0F, -90.0F);
        addRotatedPost(root, "post_sw_2", -5.0F, 0.0F, 5.0F, -1.0F, 0.0F, 0.0F, -90.0F);
        addRotatedPost(root, "post_nw_1", -6.0F, 0.0F, -5.0F, -1.0F, 0.0F, 0.0F, 90.0F);
        addRotatedPost(root, "post_nw_2", -5.0F, 0.0F, -6.0F, -1.0F, 0.0F, 0.0F, 90.0F);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Places a 4 by 13 panel with texture offset (4, 0) at local coordinates relative to the
     * pivot, then turns the part about Y by the given angle, converting degrees to radians for the
     * pose.
     */
    private static void addRotatedPlane(PartDefinition root, String name, float pivotX, float pivotY,
                                        float pivotZ, float localX, float localY, float localZ,
                                        float yRotationDegrees) {
        CubeListBuilder plane = CubeListBuilder.m_171558_()
                .m_171514_(4, 0).m_171481_(localX, localY, localZ, 4.0F, 13.0F, 0.0F);
        root.m_171599_(name, plane, PartPose.m_171423_(
                pivotX, pivotY, pivotZ, 0.0F, (float) Math.toRadians(yRotationDegrees), 0.0F));
    }

    /**
     * Builds a one-pixel-tall loop of cubes at height y within -7 to 7 on X and Z: 4-pixel pieces
     * on each side, with 2-pixel and 1-pixel pieces stepping round the corners.
     */
    private static CubeListBuilder ring(int y) {
        return CubeListBuilder.m_171558_()
                .m_171514_(0, 23).m_171481_(6.0F, y, -2.0F, 1.0F, 1.0F, 4.0F)
                .m_171514_(0, 19).m_171481_(-4.0F, y, 5.0F, 2.0F, 1.0F, 1.0F)
                .m_171514_(0, 19).m_171481_(5.0F, y, 2.0F, 1.0F, 1.0F, 2.0F)
                .m_171514_(0, 19).m_171481_(-6.0F, y, 2.0F, 1.0F, 1.0F, 2.0F)
                .m_171514_(0, 19).m_171481_(5.0F, y, -4.0F, 1.0F, 1.0F, 2.0F)
                .m_171514_(0, 19).m_171481_(-6.0F, y, -4.0F, 1.0F, 1.0F, 2.0F)
                .m_171514_(0, 23).m_171481_(-7.0F, y, -2.0F, 1.0F, 1.0F, 4.0F)
                .m_171514_(0, 17).m_171481_(-2.0F, y, -7.0F, 4.0F, 1.0F, 1.0F)
                .m_171514_(0, 17).m_171481_(-2.0F, y, 6.0F, 4.0F, 1.0F, 1.0F)
                .m_171514_(0, 19).m_171481_(2.0F, y, -6.0F, 2.0F, 1.0F, 1.0F)
                .m_171514_(0, 19).m_171481_(-4.0F, y, -6.0F, 2.0F, 1.0F, 1.0F)
                .m_171514_(0, 21).m_171481_(-5.0F, y, -5.0F, 1.0F, 1.0F, 1.0F)
                .m_171514_(0, 0).m_171481_(4.0F, y, -5.0F, 1.0F, 1.0F, 1.0F)
                .m_171514_(0, 0).m_171481_(4.0F, y, 4.0F, 1.0F, 1.0F, 1.0F)
                .m_171514_(0, 0).m_171481_(-5.0F, y, 4.0F, 1.0F, 1.0F, 1.0F)
                .m_171514_(0, 19).m_171481_(2.0F, y, 5.0F, 2.0F, 1.0F, 1.0F);
    }

    /**
     * Works like addRotatedPlane, but places a 1 by 16 by 1 post with texture offset (0, 0).
     */
    private static void addRotatedPost(PartDefinition root, String name, float pivotX, float pivotY,
                                       float pivotZ, float localX, float localY, float localZ,
                                       float yRotationDegrees) {
        CubeListBuilder post = CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(localX, localY, localZ, 1.0F, 16.0F, 1.0F);
        root.m_171599_(name, post, PartPose.m_171423_(
                pivotX, pivotY, pivotZ, 0.0F, (float) Math.toRadians(yRotationDegrees), 0.0F));
    }

    /**
     * Renders the baked model into the given buffer.
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        // Draws the whole part tree with the caller's pose, light and overlay, so the caller must
        // set up the pose first.
        this.root.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
