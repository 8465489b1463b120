// Plain stand-in for the optional mod's com.supermartijn642.oregrowth.content.OreGrowthRecipeManager, made because that mod can't be had here.
package com.supermartijn642.oregrowth.content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Which base blocks grow crystals, in how many stages, and what a grown one drops. */
public final class OreGrowthRecipeManager {
    private static final Map<Block, Recipe> RECIPES = new HashMap<>();

    private OreGrowthRecipeManager() {
    }

    /** The recipe for crystals on this base, or null. */
    public static Recipe getRecipeFor(Block base) {
        return RECIPES.get(base);
    }

    /** Host: crystals on base grow in this many stages and then drop these (none: the block's own loot). */
    public static void register(Block base, int stages, List<ItemStack> drops) {
        RECIPES.put(base, new Recipe(stages, List.copyOf(drops)));
    }

    public record Recipe(int stages, List<ItemStack> drops) {
    }
}
