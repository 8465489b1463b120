// Plain stand-in for Minecraft's com.mojang.math.Axis, made because the real game can't be had here.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes JOML quaternions from angles. */
public final class Axis {
    /** The +Y (up) axis: turning about the vertical. */
    public static final Axis f_252436_ = new Axis(0.0F, 1.0F, 0.0F);

    private final float x;
    private final float y;
    private final float z;

    private Axis(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Quaternionf m_252977_(float degrees) {
        return new Quaternionf().rotationAxis((float) Math.toRadians(degrees), x, y, z);
    }
}
