/*
 * Pure decision helpers for the harvester that never touch the world. Kind names each harvestable
 * target. The static methods turn a Kind, or plain numbers and flags, into maturity, the age a
 * plant resets to, whether one replant item is taken from the drops, and whether a cane or fruit
 * position qualifies. HarvesterCropService calls them while classifying and harvesting.
 */
package com.belbenia.mysticacrops.entity;

/**
 * Platform-independent rules for the harvester.
 *
 * Mature Mystica ore crops reset to one below their maximum age. Ordinary
 * crops must spend one seed/propagule from their drops to replant in their
 * reset state.
 */
public final class CropHarvestRules {
    public enum Kind {
        ORE(0),
        WHEAT(1),
        CARROT(1),
        POTATO(1),
        BEETROOT(1),
        NETHER_WART(1),
        COCOA(1),
        SWEET_BERRY(1),
        PUMPKIN(1),
        MELON(1),
        SUGAR_CANE(1),
        GENERIC_CROP(1),
        VANILLA_ORE(0);

        private final int tiePriority;

        Kind(int tiePriority) {
            this.tiePriority = tiePriority;
        }

        public int tiePriority() {
            return tiePriority;
        }
    }

    private CropHarvestRules() {}

    public static boolean isMature(int age, int maxAge) {
        return age >= maxAge;
    }

    public static int knownMaxAge(Kind kind) {
        return switch (kind) {
            case WHEAT, CARROT, POTATO -> 7;
            case BEETROOT, NETHER_WART, SWEET_BERRY -> 3;
            case COCOA -> 2;
            default -> -1;
        };
    }

    /**
     * ORE keeps its maxAge minus one, floored at 0, so maxAge 7 gives 6 and maxAge 0 gives 0;
     * SWEET_BERRY returns to 1; every other kind restarts at 0.
     */
    public static int resetAge(Kind kind, int maxAge) {
        return switch (kind) {
            case ORE -> Math.max(0, maxAge - 1);
            case SWEET_BERRY -> 1;
            default -> 0;
        };
    }

    public static boolean needsReplantDeduction(Kind kind) {
        return switch (kind) {
            case WHEAT, CARROT, POTATO, BEETROOT, NETHER_WART, COCOA, GENERIC_CROP -> true;
            default -> false;
        };
    }

    /**
     * Never negative: 3 drops with a deduction leave 2, and 0 drops leave 0.
     */
    public static int conservedDropCount(int rawDrops, boolean deductReplant) {
        return Math.max(0, rawDrops - (deductReplant ? 1 : 0));
    }

    /**
     * True only for the second block of a column, where the block below matches but the one two
     * below does not, so the base block stays.
     */
    public static boolean isSafeSugarCaneTarget(boolean sameBlockBelow,
            boolean sameBlockTwoBelow) {
        return sameBlockBelow && !sameBlockTwoBelow;
    }

    public static boolean isAttachedFruitTarget(boolean matchingAttachedStem,
            boolean stemPointsToFruit) {
        return matchingAttachedStem && stemPointsToFruit;
    }
}
