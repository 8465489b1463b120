package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;

import net.minecraft.util.Mth;

public final class FoodSharingMachineRenderSettings {
    /**
     * The icon centre sits 1.6875 × 2 = 3.375 blocks above the block origin.
     */
    public static final double CENTER_Y = 1.6875D * 2.0D;
    public static final float ICON_SIZE = 1.2F;
    public static final int FULL_BRIGHT = 15728880;
    public static final int VIEW_DISTANCE = 128;
    /**
     * Squared so callers can compare against squared distances without a square root: 128 × 128 =
     * 16384.
     */
    public static final double VIEW_DISTANCE_SQUARED = VIEW_DISTANCE * VIEW_DISTANCE;
    public static final boolean CAMERA_BILLBOARD = true;
    public static final int PULSE_FRAME_TICKS = 3;
    private static final float PULSE_AMOUNT = 0.06F;
    private static final float PULSE_SPEED = 0.35F;

    private FoodSharingMachineRenderSettings() {
    }

    public static float iconSize(int visualState, long gameTime, float partialTick) {
        // Only the pulsing cycle state animates its size.
        if (visualState != FoodSharingMachineBlockEntity.VISUAL_PULSE) {
            return ICON_SIZE;
        }

        // Phase advances 0.35 per tick, and the sine keeps the size within ±6% of 1.2, i.e. 1.128
        // to 1.272.
        // Wrapped to one turn in double, so a large game time keeps the partial tick.
        float phase = (float) ((gameTime + (double) partialTick) * PULSE_SPEED % (Math.PI * 2.0D));
        return ICON_SIZE * (1.0F + PULSE_AMOUNT * Mth.m_14031_(phase));
    }

    public static boolean isWithinRenderDistance(double distanceSquared) {
        return distanceSquared <= VIEW_DISTANCE_SQUARED;
    }
}
