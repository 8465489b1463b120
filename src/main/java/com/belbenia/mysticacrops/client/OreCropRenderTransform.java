/*
 * Holds the pose setup and the vertical extents for crop rendering.
 */
package com.belbenia.mysticacrops.client;

import com.mojang.blaze3d.vertex.PoseStack;

public final class OreCropRenderTransform {
    public static final VerticalRange[] STAGE_RANGES = {
        new VerticalRange(0F, 3F),
        new VerticalRange(0F, 9F),
        new VerticalRange(0F, 14F),
        new VerticalRange(0F, 14F)
    };

    public static final VerticalRange FULL_FLOWER_RANGE = new VerticalRange(9F, 14F);

    private OreCropRenderTransform() {
    }

    // Centers the model in the block and mirrors it along Z.
    public static void apply(PoseStack poseStack) {
        // The translation comes before the scale, so the mirror happens about the block center
        // rather than the corner.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(1.0F, 1.0F, -1.0F);
    }

    public static float worldY(float bedrockPixelY) {
        // Sixteen pixels make one block, so 14 maps to 0.875.
        return bedrockPixelY / 16.0F;
    }

    public record VerticalRange(float minY, float maxY) {
        public float centerY() {
            // For FULL_FLOWER_RANGE this gives (9 + 14) / 2 = 11.5.
            return (minY + maxY) * 0.5F;
        }
    }
}
