// Plain stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, made because the real game can't be had here.
package com.mojang.blaze3d.systems;

/** GL state switches; there is no OpenGL here and GuiGraphics paints in call order, so they change nothing. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }
}
