// Plain stand-in for Minecraft's net.minecraft.world.level.block.CropBlock, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A planted crop that grows one age at a time on random ticks up to its maximum age. */
public class CropBlock extends Block {
    private static final IntegerProperty AGE_7 = IntegerProperty.m_61631_("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_52289_(0));
    }

    protected IntegerProperty m_7959_() {
        return AGE_7;
    }

    public int m_7419_() {
        return 7;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE_7);
    }

    public boolean m_52307_(BlockState state) {
        return state.m_61143_(m_7959_()) >= m_7419_();
    }

    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(m_7959_(), age);
    }

    /** What is planted to grow this crop. */
    protected ItemLike m_6404_() {
        return Items.f_42404_;
    }

    /** Bone meal: one to three ages at once, never past the maximum. */
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = Math.min(m_7419_(), state.m_61143_(m_7959_()) + 1 + random.m_188503_(3));
        level.m_7731_(pos, m_52289_(age), 2);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(m_7959_());
        if (age < m_7419_()) level.m_7731_(pos, m_52289_(age + 1), 2);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(m_6404_());
    }

    /** The fixed rule: one seed, two from a ripe crop (so replanting leaves one). */
    @Override
    protected List<ItemStack> drops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(m_6404_(), m_52307_(state) ? 2 : 1)));
    }
}
