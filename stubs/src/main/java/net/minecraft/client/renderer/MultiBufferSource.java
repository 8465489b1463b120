// Plain stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, made because the real game can't be had here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Keeps one recording buffer per render type, in first-use order, until the host clears it. */
    final class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();
        private final List<RenderType> ended = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, unused -> new VertexConsumer());
        }

        public void m_109912_(RenderType type) {
            ended.add(type);
        }

        /** Host: the render types drawn into since the last clear. */
        public Set<RenderType> types() {
            return Collections.unmodifiableSet(buffers.keySet());
        }

        /** Host: the vertices recorded for a render type (empty when none were). */
        public List<VertexConsumer.Vertex> vertices(RenderType type) {
            VertexConsumer buffer = buffers.get(type);
            return buffer == null ? List.of() : buffer.vertices();
        }

        /** Host: the batches ended early through m_109912_, in order. */
        public List<RenderType> ended() {
            return Collections.unmodifiableList(ended);
        }

        /** Host: starts a new frame. */
        public void clear() {
            buffers.clear();
            ended.clear();
        }
    }
}
