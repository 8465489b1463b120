/*
 * Draws a placed harvester station and, above it, a digit for the golem count the block entity
 * reports. The model pass uses the same transform and texture as the item renderer. The digit pass
 * asks StationGolemCountDigits for an index and skips drawing when it gets 0. Otherwise it draws
 * one textured quad from DIGITS, turned by a rotation from the render dispatcher, lit by a fixed
 * light value and scaled by ICON_SIZE.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class HarvesterStationRenderer implements BlockEntityRenderer<HarvesterStationBlockEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "mystica_crops", "textures/block/harvester_station_source.png");
    /**
     * Indexed by digit value; slot 0 stays null because a digit of 0 returns before any texture is
     * looked up.
     */
    private static final ResourceLocation[] DIGITS = new ResourceLocation[StationGolemCountDigits.MAX_DIGIT + 1];
    /**
     * Packed light given to every digit vertex instead of the block's packedLight, so the number's
     * light does not vary with its surroundings.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    static {
        // Fills slots 1 to MAX_DIGIT; digit 3, for example, maps to
        // textures/block/station_golem_count/3.png.
        for (int digit = 1; digit <= StationGolemCountDigits.MAX_DIGIT; digit++) {
            DIGITS[digit] = new ResourceLocation("mystica_crops",
                    "textures/block/station_golem_count/" + digit + ".png");
        }
    }

    private final HarvesterStationModel model;
    private final BlockEntityRenderDispatcher dispatcher;

    public HarvesterStationRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new HarvesterStationModel(context.m_173582_(HarvesterStationModel.LAYER_LOCATION));
        // Kept for its f_112249_ rotation, which is read on every digit draw.
        this.dispatcher = context.m_173581_();
    }

    @Override
    public void m_6922_(HarvesterStationBlockEntity station, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 1.0, 0.5);
        poseStack.m_85841_(1.0F, -1.0F, -1.0F);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        this.model.render(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();

        int digit = StationGolemCountDigits.digitFor(station.golemCount());
        if (digit == 0) {
            return;
        }

        poseStack.m_85836_();
        // The translation comes first, so the rotation and the ICON_SIZE scaling act about the
        // digit's centre rather than the block corner.
        poseStack.m_85837_(0.5, StationGolemCountDigits.CENTER_Y, 0.5);
        poseStack.m_252781_(this.dispatcher.f_112249_.m_253121_());
        poseStack.m_85841_(StationGolemCountDigits.ICON_SIZE, StationGolemCountDigits.ICON_SIZE, StationGolemCountDigits.ICON_SIZE);

        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer overlay = buffers.m_6299_(RenderType.m_110458_(DIGITS[digit]));
        // Passes both the position and normal matrices of the current pose, so the quad's normal
        // turns with it.
        face(overlay, pose.m_252922_(), pose.m_252943_());
        poseStack.m_85849_();
    }

    /**
     * Draws a unit square centred on the origin, with the U coordinate mirrored.
     *
     * @param overlay target vertex buffer
     * @param matrix  accumulated pose transform
     * @param normal  matching normal transform
     */
    private static void face(VertexConsumer overlay, Matrix4f matrix, Matrix3f normal) {
        // U runs from 1 at x = -0.5 to 0 at x = 0.5, which mirrors the texture horizontally, while
        // V runs from 1 on the lower edge to 0 on the upper one.
        vertex(overlay, matrix, normal, -0.5F, -0.5F, 1.0F, 1.0F);
        vertex(overlay, matrix, normal, 0.5F, -0.5F, 0.0F, 1.0F);
        vertex(overlay, matrix, normal, 0.5F, 0.5F, 0.0F, 0.0F);
        vertex(overlay, matrix, normal, -0.5F, 0.5F, 1.0F, 0.0F);
    }

    private static void vertex(VertexConsumer overlay, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float textureU, float textureV) {
        // Every vertex is opaque white, so the digit texture's own colours show unchanged, with
        // the fixed FULL_BRIGHT light and a +Z normal in quad space.
        overlay.m_252986_(matrix, x, y, 0.0F).m_6122_(255, 255, 255, 255)
                .m_7421_(textureU, textureV).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0.0F, 0.0F, 1.0F).m_5752_();
    }

    @Override
    public boolean m_5932_(HarvesterStationBlockEntity station) {
        // Keep rendering even when the block itself is outside the view.
        return true;
    }
}
