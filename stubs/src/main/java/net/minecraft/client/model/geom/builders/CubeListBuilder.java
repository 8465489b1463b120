// Plain stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder, made because the real game can't be had here.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects boxes; the texture offset and mirror flag set before a box apply to it. */
public final class CubeListBuilder {
    /** A box in model pixels: corner, size, texture offset and whether its texture is mirrored. */
    public record Cube(float x, float y, float z, float width, float height, float depth, int u, int v, boolean mirror) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    private CubeListBuilder() {
    }

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        mirror = true;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Cube(x, y, z, width, height, depth, u, v, mirror));
        return this;
    }

    public List<Cube> cubes() {
        return Collections.unmodifiableList(cubes);
    }
}
