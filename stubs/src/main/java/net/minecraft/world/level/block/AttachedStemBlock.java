// Plain stand-in for Minecraft's net.minecraft.world.level.block.AttachedStemBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A stem bent toward the fruit it grew; FACING points at that fruit. */
public final class AttachedStemBlock extends Block {
    public static final DirectionProperty f_48830_ = BlockStateProperties.f_61374_;

    public AttachedStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_48830_);
    }

    /** A stem gives nothing when broken here. */
    @Override
    protected List<ItemStack> drops(BlockState state) {
        return new ArrayList<>();
    }
}
