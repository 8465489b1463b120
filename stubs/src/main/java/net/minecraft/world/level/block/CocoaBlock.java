// Plain stand-in for Minecraft's net.minecraft.world.level.block.CocoaBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A cocoa pod: ages 0 to 2; it is replanted from its own beans. */
public final class CocoaBlock extends Block {
    public static final IntegerProperty f_51736_ = IntegerProperty.m_61631_("age", 0, 2);

    public CocoaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51736_);
    }

    /** The fixed rule: one bean, two when ripe. */
    @Override
    protected List<ItemStack> drops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(Items.f_42533_, state.m_61143_(f_51736_) >= f_51736_.max() ? 2 : 1)));
    }
}
