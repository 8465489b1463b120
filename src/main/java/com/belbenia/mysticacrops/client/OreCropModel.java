/*
 * Defines four growth-stage crop meshes and wraps one baked root part for drawing. Each create
 * method builds a fresh mesh, adds boxes directly or through addTallStem, addBaseCross and
 * rotated, and returns it with 16 and 16 as the last two arguments. LAYERS holds one layer
 * location per stage, and the renderer pairs LAYERS[i] with models[i].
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

public final class OreCropModel {
    /**
     * The order must follow age: index 0 is stage 1 and index 3 is the full plant. All four share
     * namespace mystica_crops and layer name main, so they differ only by path.
     */
    public static final ModelLayerLocation[] LAYERS = {
        layer("ore_crop_1"), layer("ore_crop_2"), layer("ore_crop_3"), layer("ore_crop_full")
    };

    private final ModelPart root;

    public OreCropModel(ModelPart root) {
        this.root = root;
    }

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(new ResourceLocation("mystica_crops", name), "main");
    }

    /**
     * Every box in this class gets 0 as its first size argument, so each part is a flat plane, and
     * the parts turned 90 degrees stand across the stem. Stage 1 repeats addBaseCross except that
     * its cross box is 3 tall rather than 6, so the top is y 3, the STAGE_RANGES[0] extent.
     */
    public static LayerDefinition createStage1() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("stem", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(0F, 0F, -1F, 0F, 2F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 0F, -3F, 0F, 1F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 1F, -3F, 0F, 1F, 1F)
            .m_171514_(0, 8).m_171481_(0F, 0F, 1F, 0F, 1F, 1F), PartPose.f_171404_);
        rotated(root, "cross", 0, 0, 0, 0, 0, -1, 0, 3, 2, 0, 0, 90);
        rotated(root, "side_r", 2, 0, 0, 0, 0, -1, 0, 1, 2, 0, 8, 90);
        rotated(root, "side_l", -2, 0, 0, 0, 0, -1, 0, 1, 2, 0, 8, 90);
        rotated(root, "leaf_l", -2, 1, 0, 0, 0, 0, 0, 1, 1, 0, 8, 90);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    /**
     * The last stem box starts at y 8 and is 1 tall, so this stage tops out at 9, as in
     * STAGE_RANGES[1].
     */
    public static LayerDefinition createStage2() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("stem", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(0F, 0F, -1F, 0F, 6F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 0F, -3F, 0F, 1F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 1F, -3F, 0F, 1F, 1F)
            .m_171514_(4, 1).m_171481_(0F, 6F, 0F, 0F, 1F, 1F)
            .m_171514_(4, 1).m_171481_(0F, 7F, 1F, 0F, 1F, 1F)
            .m_171514_(0, 8).m_171481_(0F, 0F, 1F, 0F, 1F, 1F)
            .m_171514_(6, 0).m_171481_(0F, 8F, 2F, 0F, 1F, 2F), PartPose.f_171404_);
        addBaseCross(root);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    public static LayerDefinition createStage3() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The tall stem's highest box starts at y 13 and is 1 tall, giving the 14 used by both of
        // the last STAGE_RANGES entries.
        addTallStem(root);
        addBaseCross(root);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    public static LayerDefinition createFull() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        addTallStem(root);
        addBaseCross(root);
        // The flower spans y 9 to 9 + 5 = 14, matching FULL_FLOWER_RANGE. flower_b repeats it,
        // turned -90 degrees and moved by (1.5, 0, 1.25), so the two planes cross.
        root.m_171599_("flower_a", CubeListBuilder.m_171558_().m_171514_(4, 3).m_171481_(0F, 9F, -1F, 0F, 5F, 5F), PartPose.f_171404_);
        rotated(root, "flower_b", 1.5F, 0, 1.25F, 0, 9, -1, 0, 5, 5, 4, 3, -90);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    /**
     * The stem starts with the same boxes as stage 2's and climbs to y 14. The branches lean -85
     * degrees from pivots at heights 10, 12 and 13, where the stem's upper segments begin.
     */
    private static void addTallStem(PartDefinition root) {
        root.m_171599_("stem", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(0F, 0F, -1F, 0F, 6F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 0F, -3F, 0F, 1F, 2F)
            .m_171514_(0, 8).m_171481_(0F, 1F, -3F, 0F, 1F, 1F)
            .m_171514_(4, 0).m_171481_(0F, 6F, -1F, 0F, 4F, 1F)
            .m_171514_(4, 1).m_171481_(0F, 6F, 0F, 0F, 1F, 1F)
            .m_171514_(4, 1).m_171481_(0F, 7F, 1F, 0F, 1F, 1F)
            .m_171514_(0, 8).m_171481_(0F, 0F, 1F, 0F, 1F, 1F)
            .m_171514_(6, 0).m_171481_(0F, 8F, 2F, 0F, 1F, 2F)
            .m_171514_(4, 0).m_171481_(0F, 10F, -2F, 0F, 2F, 1F)
            .m_171514_(4, 0).m_171481_(0F, 12F, -3F, 0F, 1F, 1F)
            .m_171514_(10, 0).m_171481_(0F, 13F, -5F, 0F, 1F, 2F), PartPose.f_171404_);
        rotated(root, "branch_1", -1, 10, 0, 0, 0, -1, 0, 2, 1, 4, 0, -85);
        rotated(root, "branch_2", -2, 12, 0, 0, 0, -1, 0, 1, 1, 4, 0, -85);
        rotated(root, "branch_3", -3, 13, 0, 0, 0, -1, 0, 1, 2, 10, 0, -85);
    }

    private static void addBaseCross(PartDefinition root) {
        // The cross is 6 tall to follow the longer stems, and side_r and side_l sit mirrored at x
        // 2 and -2.
        rotated(root, "cross", 0, 0, 0, 0, 0, -1, 0, 6, 2, 0, 0, 90);
        rotated(root, "side_r", 2, 0, 0, 0, 0, -1, 0, 1, 2, 0, 8, 90);
        rotated(root, "side_l", -2, 0, 0, 0, 0, -1, 0, 1, 2, 0, 8, 90);
        rotated(root, "leaf_l", -2, 1, 0, 0, 0, 0, 0, 1, 1, 0, 8, 90);
    }

    // Adds a single-box part placed at (px, py, pz) and turned around the Y axis by yRot degrees.
    private static void rotated(PartDefinition root, String name, float px, float py, float pz,
        float x, float y, float z, float sx, float sy, float sz, int u, int v, float yRot) {
        // Math.toRadians turns degrees into the radians the pose takes: 90 gives about 1.5708 and
        // -85 about -1.4835. Only the second of the three angle slots is nonzero.
        root.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, sx, sy, sz), PartPose.m_171423_(px, py, pz, 0F, (float) Math.toRadians(yRot), 0F));
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        root.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
