package com.belbenia.mysticacrops.entity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Collects one normal loot calculation for each block break.
 */
public final class HarvestLoot {
    private HarvestLoot() {}

    /**
     * Callers take this loot before breaking the block, while the state is still in place.
     */
    public static List<ItemStack> fromBlock(BlockState state, ServerLevel level, BlockPos pos) {
        return collectOnce(() -> Block.m_49869_(state, level, pos, null));
    }

    /** Loot for an ore block as if it were mined with a pickaxe. */
    public static List<ItemStack> fromMinedOre(BlockState state, ServerLevel level, BlockPos pos) {
        ItemStack pickaxe = new ItemStack(Items.f_42385_);
        return collectOnce(() -> Block.m_49874_(state, level, pos, null, null, pickaxe));
    }

    /**
     * The table is rolled exactly once per call, so calling it again rolls fresh loot.
     */
    static <T> List<T> collectOnce(Supplier<List<T>> lootTable) {
        return lootTable.get();
    }
}
