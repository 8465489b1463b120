// Plain stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, made because the real game can't be had here.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Holds the camera renderers face and one renderer per block entity type, made on first use. */
public final class BlockEntityRenderDispatcher {
    public final Camera f_112249_;
    private final BlockEntityRendererProvider.Context context;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(Camera camera, EntityModelSet models) {
        this.f_112249_ = camera;
        this.context = new BlockEntityRendererProvider.Context(this, models);
    }

    /** Host: the renderer for the block entity's type, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        BlockEntityType<?> type = blockEntity.getType();
        BlockEntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            renderer = BlockEntityRenderers.create(type, context);
            if (renderer != null) {
                renderers.put(type, renderer);
            }
        }
        return (BlockEntityRenderer<E>) renderer;
    }
}
