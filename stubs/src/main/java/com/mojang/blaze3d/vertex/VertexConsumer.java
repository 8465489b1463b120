// Plain stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer, made because the real game can't be had here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Records each finished vertex instead of uploading it, so the host can read what was drawn. */
public final class VertexConsumer {
    /** One finished vertex: transformed position, ARGB colour, uv, overlay, packed light and unit normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private final Vector4f position = new Vector4f();
    private final Vector3f normal = new Vector3f(0.0F, 1.0F, 0.0F);
    private int color = 0xFFFFFFFF;
    private float u;
    private float v;
    private int overlay;
    private int light;

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        matrix.transform(position.set(x, y, z, 1.0F));
        return this;
    }

    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        matrix.transform(normal.set(x, y, z));
        // This stub normalises the transformed normal whenever it is non-zero; the game's
        // VertexConsumer passes the matrix-transformed vector on without normalising it.
        if (normal.lengthSquared() > 0.0F) {
            normal.normalize();
        }
        return this;
    }

    public void m_5752_() {
        vertices.add(new Vertex(position.x, position.y, position.z, color, u, v, overlay, light,
                normal.x, normal.y, normal.z));
    }

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }
}
