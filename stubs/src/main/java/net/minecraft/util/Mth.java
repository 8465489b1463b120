// Plain stand-in for Minecraft's net.minecraft.util.Mth, made because the real game can't be had here.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14031_(float radians) { return (float) Math.sin(radians); }

    public static float m_14089_(float radians) { return (float) Math.cos(radians); }

    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }
}
