// Plain stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, made because the real game can't be had here.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A baked part: boxes in model pixels (16 to a block), a pivot, a rotation and named children. */
public final class ModelPart {
    /** Each face: outward normal, its four corners as (x, y, z) picks of 0 = min / 1 = max, then its net region index. */
    private static final int[][] FACES = {
        {-1, 0, 0,   0, 0, 1,  0, 0, 0,  0, 1, 0,  0, 1, 1,  0},
        {1, 0, 0,    1, 0, 0,  1, 0, 1,  1, 1, 1,  1, 1, 0,  1},
        {0, -1, 0,   1, 0, 1,  0, 0, 1,  0, 0, 0,  1, 0, 0,  2},
        {0, 1, 0,    1, 1, 0,  0, 1, 0,  0, 1, 1,  1, 1, 1,  3},
        {0, 0, -1,   0, 0, 0,  1, 0, 0,  1, 1, 0,  0, 1, 0,  4},
        {0, 0, 1,    1, 0, 1,  0, 0, 1,  0, 1, 1,  1, 1, 1,  5},
    };

    /** Pivot in model pixels, set from the part's PartPose. */
    public float x;
    public float y;
    public float z;
    /** Rotations in radians about X, Y and Z, applied Z then Y then X around the pivot. */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;

    private final List<CubeListBuilder.Cube> cubes;
    private final int textureWidth;
    private final int textureHeight;
    private final Map<String, ModelPart> children;

    public ModelPart(List<CubeListBuilder.Cube> cubes, int textureWidth, int textureHeight,
                     Map<String, ModelPart> children, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        // Kept in definition order so every frame emits the same vertex order.
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
        x = pose.x();
        y = pose.y();
        z = pose.z();
        f_104203_ = pose.xRot();
        f_104204_ = pose.yRot();
        f_104205_ = pose.zRot();
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("model part has no child " + name);
        }
        return child;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        PoseStack.Pose pose = poseStack.m_85850_();
        for (CubeListBuilder.Cube cube : cubes) {
            emit(cube, pose.m_252922_(), pose.m_252943_(), consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** Six quads, one per face, with uvs laid out as the usual unfolded box net starting at the cube's offset. */
    private void emit(CubeListBuilder.Cube cube, Matrix4f matrix, Matrix3f normal, VertexConsumer consumer,
                      int light, int overlay, float red, float green, float blue, float alpha) {
        float[] xs = {cube.x() / 16.0F, (cube.x() + cube.width()) / 16.0F};
        float[] ys = {cube.y() / 16.0F, (cube.y() + cube.height()) / 16.0F};
        float[] zs = {cube.z() / 16.0F, (cube.z() + cube.depth()) / 16.0F};
        float w = cube.width();
        float h = cube.height();
        float d = cube.depth();
        // Net regions as {u, v, width, height}, indexed like FACES: -X, +X, -Y, +Y, -Z, +Z.
        float[][] regions = {
            {0, d, d, h}, {d + w, d, d, h}, {d, 0, w, d}, {d + w, 0, w, d}, {d, d, w, h}, {d + d + w, d, w, h},
        };
        for (int[] face : FACES) {
            // A mirrored cube swaps the two side regions and flips every region horizontally.
            int index = cube.mirror() && face[15] < 2 ? 1 - face[15] : face[15];
            float[] region = regions[index];
            float u0 = (cube.u() + region[0]) / textureWidth;
            float u1 = (cube.u() + region[0] + region[2]) / textureWidth;
            float v0 = (cube.v() + region[1]) / textureHeight;
            float v1 = (cube.v() + region[1] + region[3]) / textureHeight;
            if (cube.mirror()) {
                float swap = u0;
                u0 = u1;
                u1 = swap;
            }
            float[][] uvs = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
            for (int corner = 0; corner < 4; corner++) {
                int at = 3 + corner * 3;
                consumer.m_252986_(matrix, xs[face[at]], ys[face[at + 1]], zs[face[at + 2]])
                        .m_85950_(red, green, blue, alpha).m_7421_(uvs[corner][0], uvs[corner][1])
                        .m_86008_(overlay).m_85969_(light).m_252939_(normal, face[0], face[1], face[2]).m_5752_();
            }
        }
    }
}
