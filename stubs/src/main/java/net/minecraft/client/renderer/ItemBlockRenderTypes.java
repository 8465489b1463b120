// Plain stand-in for Minecraft's net.minecraft.client.renderer.ItemBlockRenderTypes, made because the real game can't be had here.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** Host: the layer set for a block, or null when none was set. */
    public static RenderType renderType(Block block) {
        return LAYERS.get(block);
    }
}
