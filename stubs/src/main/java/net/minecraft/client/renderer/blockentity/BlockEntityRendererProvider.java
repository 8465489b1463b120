// Plain stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, made because the real game can't be had here.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a block entity renderer may reach while it is made. */
    final class Context {
        private final BlockEntityRenderDispatcher dispatcher;
        private final EntityModelSet models;

        public Context(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
            this.dispatcher = dispatcher;
            this.models = models;
        }

        public BlockEntityRenderDispatcher m_173581_() {
            return dispatcher;
        }

        public ModelPart m_173582_(ModelLayerLocation location) {
            return models.m_171103_(location);
        }
    }
}
