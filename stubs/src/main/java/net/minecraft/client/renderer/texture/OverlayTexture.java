// Plain stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, made because the real game can't be had here.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt or flash tint; vertices only carry the value along. */
    public static final int f_118083_ = 0;

    private OverlayTexture() {
    }
}
