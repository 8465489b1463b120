// Plain stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer, made because the real game can't be had here.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                 int packedLight, int packedOverlay);

    /** Whether to draw when the block itself is out of view; the host has no view frustum, so nothing asks. */
    default boolean m_5932_(T blockEntity) {
        return false;
    }

    /** Blocks from the camera within which the block entity is drawn. */
    default int m_142163_() {
        return 64;
    }

    default boolean m_142756_(T blockEntity, Vec3 cameraPos) {
        double distance = m_142163_();
        return Vec3.m_82512_(blockEntity.m_58899_()).m_82557_(cameraPos) < distance * distance;
    }
}
