// Plain stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, made because the real game can't be had here.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {
    }

    /** The beam's shader; there are no shaders without OpenGL, so there is nothing to hand out. */
    public static Object m_172685_() {
        return null;
    }
}
