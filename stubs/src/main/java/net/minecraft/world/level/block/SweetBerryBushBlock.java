// Plain stand-in for Minecraft's net.minecraft.world.level.block.SweetBerryBushBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A berry bush: ages 0 to 3; picking sets it back rather than breaking it. */
public final class SweetBerryBushBlock extends Block {
    public static final IntegerProperty f_57244_ = IntegerProperty.m_61631_("age", 0, 3);

    public SweetBerryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57244_);
    }

    /** The fixed rule when the bush itself is broken: one berry. */
    @Override
    protected List<ItemStack> drops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(Items.f_42780_)));
    }
}
