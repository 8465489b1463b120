// Plain stand-in for Minecraft's net.minecraft.client.renderer.RenderBuffers, made because the real game can't be had here.
package net.minecraft.client.renderer;

public final class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
