// Plain stand-in for Minecraft's net.minecraft.util.RandomSource, made because the real game can't be had here.
package net.minecraft.util;

import java.util.Random;

/** Seeded random numbers, so a world made with the same seed plays out the same way. */
public final class RandomSource {
    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public double m_188500_() { return random.nextDouble(); }

    public float m_188501_() { return random.nextFloat(); }
}
