/*
 * Draws a floating status icon above each food sharing machine. The machine's rendered visual
 * state picks a texture, FoodSharingMachineRenderSettings supplies the height, size, light and
 * view distance, and one textured quad is emitted into a camera-facing, scaled pose. Countdown
 * states map to fixed images, the pulse state cycles three frames by game time, the waiting state
 * has its own image, and every other value falls back to the stop image.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class FoodSharingMachineRenderer implements BlockEntityRenderer<FoodSharingMachineBlockEntity> {
    private static final ResourceLocation STOP = texture("stop");
    private static final ResourceLocation WAIT = texture("wifi");
    private static final ResourceLocation COUNTDOWN_5 = texture("countdown_5");
    private static final ResourceLocation COUNTDOWN_4 = texture("countdown_4");
    private static final ResourceLocation COUNTDOWN_3 = texture("countdown_3");
    private static final ResourceLocation COUNTDOWN_2 = texture("countdown_2");
    private static final ResourceLocation COUNTDOWN_1 = texture("countdown_1");
    private static final ResourceLocation[] PULSE = {
            texture("wifi_pulse_1"),
            texture("wifi_pulse_2"),
            texture("wifi_pulse_3")
    };

    private final BlockEntityRenderDispatcher dispatcher;

    public FoodSharingMachineRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.m_173581_();
    }

    /**
     * Game time falls back to 0 when the machine has no level, which pins the pulse animation to
     * its first frame.
     */
    @Override
    public void m_6922_(
            FoodSharingMachineBlockEntity machine,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {
        int visualState = machine.getRenderedVisualState();
        long gameTime = machine.m_58904_() == null ? 0L : machine.m_58904_().m_46467_();
        ResourceLocation textureLocation = textureFor(visualState, gameTime);
        float iconSize = FoodSharingMachineRenderSettings.iconSize(visualState, gameTime, partialTick);

        // This push is matched by the pop after the quad, so the translate, rotation and scale
        // never leak into later block entities.
        poseStack.m_85836_();
        // Centers the icon horizontally in the block and lifts it CENTER_Y (3.375) blocks above
        // the block's origin.
        poseStack.m_85837_(0.5D, FoodSharingMachineRenderSettings.CENTER_Y, 0.5D);
        if (FoodSharingMachineRenderSettings.CAMERA_BILLBOARD) {
            poseStack.m_252781_(this.dispatcher.f_112249_.m_253121_());
        }
        // Scaling after the rotation sizes the unit quad in camera space; at the static size 1.2
        // the icon is 1.2 blocks wide.
        poseStack.m_85841_(iconSize, iconSize, iconSize);

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(textureLocation));

        // Draw a quad facing the camera.
        vertex(consumer, matrix, normal, -0.5F, -0.5F, 0.0F, 1.0F);
        // v runs against y: the bottom corners take v = 1 and the top ones v = 0, so the texture's
        // top row is drawn at the top.
        vertex(consumer, matrix, normal, 0.5F, -0.5F, 1.0F, 1.0F);
        vertex(consumer, matrix, normal, 0.5F, 0.5F, 1.0F, 0.0F);
        vertex(consumer, matrix, normal, -0.5F, 0.5F, 0.0F, 0.0F);

        poseStack.m_85849_();
    }

    /**
     * Emits one white, fully opaque corner at z = 0 with a +z normal; the light is always the
     * settings' fixed value, so the packedLight passed to render is not used.
     */
    private static void vertex(
            VertexConsumer consumer,
            Matrix4f matrix,
            Matrix3f normal,
            float x,
            float y,
            float u,
            float v) {
        consumer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FoodSharingMachineRenderSettings.FULL_BRIGHT)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    private static ResourceLocation textureFor(int visualState, long gameTime) {
        return switch (visualState) {
            case FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_5 -> COUNTDOWN_5;
            case FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_4 -> COUNTDOWN_4;
            case FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_3 -> COUNTDOWN_3;
            case FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_2 -> COUNTDOWN_2;
            case FoodSharingMachineBlockEntity.VISUAL_COUNTDOWN_1 -> COUNTDOWN_1;
            // Advances one frame every PULSE_FRAME_TICKS ticks and wraps over the three frames;
            // game time 10 gives 10 / 3 = 3, and 3 % 3 = 0, the first frame.
            case FoodSharingMachineBlockEntity.VISUAL_PULSE -> PULSE[(int) ((gameTime / FoodSharingMachineRenderSettings.PULSE_FRAME_TICKS)
                    % PULSE.length)];
            case FoodSharingMachineBlockEntity.VISUAL_WAITING -> WAIT;
            default -> STOP;
        };
    }

    /**
     * Each name must match a PNG under the mod's textures/block/food_sharing_status folder.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("mystica_crops",
                "textures/block/food_sharing_status/" + name + ".png");
    }

    /**
     * Returning true keeps the icon drawn when the block itself is outside the view, which matters
     * because the icon floats well above the block.
     */
    @Override
    public boolean m_5932_(FoodSharingMachineBlockEntity machine) {
        return true;
    }

    /**
     * Compares the squared distance from the camera to the block's center against 128 squared
     * (16384), so no square root is taken.
     */
    @Override
    public boolean m_142756_(FoodSharingMachineBlockEntity machine, Vec3 cameraPos) {
        return FoodSharingMachineRenderSettings.isWithinRenderDistance(
                cameraPos.m_82557_(Vec3.m_82512_(machine.m_58899_())));
    }

    /**
     * Reports the same 128-block limit, so the game's own distance cut agrees with the check
     * above.
     */
    @Override
    public int m_142163_() {
        return FoodSharingMachineRenderSettings.VIEW_DISTANCE;
    }
}
