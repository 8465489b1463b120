package com.belbenia.mysticacrops.entity;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;

/** Pure nearest-target selection shared by the golem's AI and deterministic tests. */
public final class HarvesterTargeting {
    private HarvesterTargeting() {}

    /**
     * Pick the first nearest target after the caller applies every eligibility rule.
     * Ties retain iteration order.
     */
    public static BlockPos nearest(BlockPos golem, Iterable<BlockPos> candidates,
                                   Predicate<BlockPos> eligible) {
        // Stays null when nothing is eligible.
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos candidate : candidates) {
            if (!eligible.test(candidate)) continue;
            double distance = candidate.m_123331_(golem);
            // Strict less-than keeps the earlier candidate on equal distance.
            if (distance < bestDistance) {
                // Iterators may reuse a mutable position while streaming candidates.
                best = candidate.m_7949_();
                bestDistance = distance;
            }
        }
        return best;
    }

    /** A mature crop steps back one growth stage; younger crops keep their age. */
    public static int ageAfterHarvest(int age, int maxAge) {
        // For example, age 7 of max 7 becomes 6. A max age of 0 stays at 0 instead of going
        // negative.
        return age >= maxAge ? Math.max(0, maxAge - 1) : age;
    }

    /**
     * Pick by distance from the golem first and caller-supplied priority second. Negative priority
     * means ineligible. Remaining ties go to the lowest position by x, then y, then z.
     */
    public static BlockPos nearestPrioritized(BlockPos golem, Iterable<BlockPos> candidates,
                                              ToIntFunction<BlockPos> priorityOrNegative) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Start at the largest priority so the first eligible candidate always wins the priority
        // test.
        int bestPriority = Integer.MAX_VALUE;
        for (BlockPos candidate : candidates) {
            int priority = priorityOrNegative.applyAsInt(candidate);
            if (priority < 0) continue;
            double distance = candidate.m_123331_(golem);
            // Equal distance falls to lower priority; equal priority falls to comparePosition.
            if (distance < bestDistance || (distance == bestDistance
                    && (priority < bestPriority || (priority == bestPriority
                    && comparePosition(candidate, best) < 0)))) {
                // The iterator may mutate streamed BlockPos objects; keep an immutable best.
                best = candidate.m_7949_();
                bestDistance = distance;
                bestPriority = priority;
            }
        }
        return best;
    }

    private static int comparePosition(BlockPos candidate, BlockPos best) {
        // With no best yet, the candidate is always treated as smaller.
        if (best == null) return -1;
        int x = Integer.compare(candidate.m_123341_(), best.m_123341_());
        if (x != 0) return x;
        int y = Integer.compare(candidate.m_123342_(), best.m_123342_());
        if (y != 0) return y;
        return Integer.compare(candidate.m_123343_(), best.m_123343_());
    }
}
