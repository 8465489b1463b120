// Plain stand-in for Minecraft's net.minecraft.client.renderer.RenderType, made because the real game can't be had here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A kind of draw: a name and, for textured kinds, the texture, which the host reads back from recorded buffers. */
public class RenderType extends RenderStateShard {
    /** One instance per kind and texture, so draws of the same kind land in one buffer. */
    private static final Map<String, RenderType> TEXTURED = new ConcurrentHashMap<>();
    private static final RenderType CUTOUT = new RenderType("cutout", (ResourceLocation) null);

    private final ResourceLocation texture;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                         boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.texture = null;
    }

    private RenderType(String name, ResourceLocation texture) {
        super(name, () -> {
        }, () -> {
        });
        this.texture = texture;
    }

    /** Cutout block layer; its texture is the block atlas, which the host has none of. */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return textured("m_110452_", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("m_110473_", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("m_110458_", texture);
    }

    protected static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                          boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state.texture);
    }

    private static RenderType textured(String kind, ResourceLocation texture) {
        return TEXTURED.computeIfAbsent(kind + "[" + texture + "]", name -> new RenderType(name, texture));
    }

    /** Host: the texture this kind draws with, or null when it names none. */
    public ResourceLocation texture() {
        return texture;
    }

    public static final class CompositeState {
        private final ResourceLocation texture;

        private CompositeState(ResourceLocation texture) {
            this.texture = texture;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        /** Only the texture matters without OpenGL; the other shards are accepted and dropped. */
        public static final class CompositeStateBuilder {
            private ResourceLocation texture;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shader) {
                return this;
            }

            public CompositeStateBuilder m_173290_(RenderStateShard.TextureStateShard texture) {
                this.texture = texture.texture();
                return this;
            }

            public CompositeStateBuilder m_110685_(RenderStateShard transparency) {
                return this;
            }

            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) {
                return this;
            }

            public CompositeStateBuilder m_110663_(RenderStateShard depthTest) {
                return this;
            }

            public CompositeStateBuilder m_110661_(RenderStateShard cull) {
                return this;
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(texture);
            }
        }
    }
}
