// Plain stand-in for Minecraft's net.minecraft.client.Camera, made because the real game can't be had here.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Where the frame is seen from, and the rotation that turns a quad to face the viewer. */
public final class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }

    /** Host: places the camera; yaw turns about Y and pitch about X, both in degrees. */
    public void set(Vec3 position, float yaw, float pitch) {
        this.position = position;
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
    }
}
