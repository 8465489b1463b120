// Plain stand-in for the optional mod's com.supermartijn642.oregrowth.content.OreGrowthBlock, made because that mod can't be had here.
package com.supermartijn642.oregrowth.content;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crystal growing on a face of its base block: "facing" points at the base, "stage" counts its growth. */
public final class OreGrowthBlock extends Block {
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 4);
    public static final DirectionProperty FACING = DirectionProperty.create("facing", List.of(Direction.values()));

    public OreGrowthBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STAGE);
        builder.m_61104_(FACING);
    }

    /** The base's recipe drops once the crystal has all its stages; nothing before. */
    public List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos) {
        OreGrowthRecipeManager.Recipe recipe = OreGrowthRecipeManager.getRecipeFor(
                level.m_8055_(pos.m_121945_(state.m_61143_(FACING))).m_60734_());
        if (recipe == null || state.m_61143_(STAGE) != recipe.stages()) return List.of();
        return recipe.drops().stream().map(ItemStack::m_41777_).toList();
    }
}
