// Plain stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat, made because the real game can't be had here.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** The layout the beam writes: position, colour, uv, overlay, light and normal. */
    public static final VertexFormat f_85811_ = new VertexFormat("position_color_tex_overlay_light_normal");

    private DefaultVertexFormat() {
    }
}
