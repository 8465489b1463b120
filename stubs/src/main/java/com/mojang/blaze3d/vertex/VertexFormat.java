// Plain stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat, made because the real game can't be had here.
package com.mojang.blaze3d.vertex;

/** A named vertex layout; the recording buffers keep every element anyway, so only the name is held. */
public final class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        QUADS
    }
}
