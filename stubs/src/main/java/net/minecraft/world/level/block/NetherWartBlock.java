// Plain stand-in for Minecraft's net.minecraft.world.level.block.NetherWartBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Nether wart: ages 0 to 3; it is replanted from its own drop. */
public final class NetherWartBlock extends Block {
    public static final IntegerProperty f_54967_ = IntegerProperty.m_61631_("age", 0, 3);

    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54967_);
    }

    /** The fixed rule: one wart, two when ripe. */
    @Override
    protected List<ItemStack> drops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(Items.f_42588_, state.m_61143_(f_54967_) >= f_54967_.max() ? 2 : 1)));
    }
}
