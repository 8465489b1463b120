// Plain stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard, made because the real game can't be had here.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** One piece of draw state. With no OpenGL here a shard is only a name, plus the texture where it names one. */
public class RenderStateShard {
    private static final Runnable NOTHING = () -> {
    };
    // GL switches the beam type picks; nothing reads them, so they stay named by their member names.
    protected static final RenderStateShard f_110139_ = new RenderStateShard("f_110139_", NOTHING, NOTHING);
    protected static final RenderStateShard f_110115_ = new RenderStateShard("f_110115_", NOTHING, NOTHING);
    protected static final RenderStateShard f_110111_ = new RenderStateShard("f_110111_", NOTHING, NOTHING);
    protected static final RenderStateShard f_110110_ = new RenderStateShard("f_110110_", NOTHING, NOTHING);

    protected final String name;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<?> shader) {
            super("shader", NOTHING, NOTHING);
        }
    }

    public static final class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", NOTHING, NOTHING);
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }
    }
}
