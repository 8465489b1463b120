/*
 * Defines a four-stage crop, not drawn through its model, that holds an OreCropBlockEntity and
 * takes its seed and harvest item from suppliers read on each use. At the last stage it can be
 * harvested in two ways: a player use drops chunk items at the position, while automation gets
 * them back as a list and only after HarvestEffects.destroyAndReplant succeeds. In both paths the
 * new age comes from HarvesterTargeting.ageAfterHarvest, and bone meal moves the crop forward one
 * stage, capped at the last.
 */
package com.belbenia.mysticacrops.block;

import com.belbenia.mysticacrops.block.entity.OreCropBlockEntity;
import com.belbenia.mysticacrops.entity.HarvestEffects;
import com.belbenia.mysticacrops.entity.HarvesterTargeting;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class OreCropBlock extends CropBlock implements EntityBlock {
    /**
     * AGE runs 0 to 3, matching the 3 returned by m_7419_; m_7959_ returns this property and
     * m_7926_ registers it.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
    /**
     * SHAPES is indexed directly by AGE, so it needs one entry for each value 0 to 3.
     */
    private static final VoxelShape[] SHAPES = {
            Block.m_49796_(2, 0, 2, 14, 3, 14),
            Block.m_49796_(2, 0, 2, 14, 6, 14),
            Block.m_49796_(1, 0, 1, 15, 14, 15),
            Block.m_49796_(0, 0, 0, 16, 15, 16)
    };

    /**
     * Both suppliers are read with get() when needed, not in the constructor.
     */
    private final Supplier<Item> seed;
    private final Supplier<Item> chunk;

    public OreCropBlock(Supplier<Item> seed, Supplier<Item> chunk, BlockBehaviour.Properties properties) {
        super(properties);
        this.seed = seed;
        this.chunk = chunk;
    }

    @Override
    protected IntegerProperty m_7959_() {
        return AGE;
    }

    @Override
    public int m_7419_() {
        // This must equal the top of AGE, since harvesting, use and the bone meal cap all compare
        // against it.
        return 3;
    }

    /**
     * The seed supplier is read on every call, and m_6404_ returns this item.
     */
    protected Item getBaseSeedId() {
        return seed.get();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Example: AGE 2 selects the third entry of SHAPES.
        return SHAPES[state.m_61143_(AGE)];
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OreCropBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Below the last stage the use passes and no harvest is tried.
        if (state.m_61143_(AGE) < m_7419_()) {
            return InteractionResult.PASS;
        }
        // The boolean from harvest is ignored, so the use returns m_19078_(level.f_46443_) on both
        // sides.
        harvest(level, pos, state);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public boolean harvest(Level level, BlockPos pos, BlockState state) {
        // Returns false with no drops on the client, for a state of any other block, or before the
        // last stage.
        if (level.f_46443_ || state.m_60734_() != this || state.m_61143_(AGE) < m_7419_()) {
            return false;
        }
        // count is 1 plus level.f_46441_.m_188503_(2), and it sets the size of the dropped stack.
        int count = 1 + level.f_46441_.m_188503_(2);
        m_49840_(level, pos, new ItemStack(chunk.get(), count));
        // The age is set to ageAfterHarvest of the current and the last stage rather than to a
        // fixed value.
        level.m_7731_(pos, state.m_61124_(AGE, HarvesterTargeting.ageAfterHarvest(state.m_61143_(AGE), m_7419_())), 3);
        return true;
    }

    public List<ItemStack> harvestForAutomation(ServerLevel level, BlockPos pos, BlockState state) {
        // An empty list means nothing was harvested; unlike harvest there is no side check, since
        // a ServerLevel is required.
        if (state.m_60734_() != this || state.m_61143_(AGE) < m_7419_()) {
            return List.of();
        }
        int count = 1 + level.f_46441_.m_188503_(2);
        // The replanted state is built first so destroyAndReplant receives both the old and the
        // new state.
        BlockState replanted = state.m_61124_(AGE, HarvesterTargeting.ageAfterHarvest(state.m_61143_(AGE), m_7419_()));
        // If destroyAndReplant returns false, the count already drawn is discarded and no items
        // are handed out.
        if (!HarvestEffects.destroyAndReplant(level, pos, state, replanted)) {
            return List.of();
        }
        // The items are returned to the caller and not dropped here.
        return List.of(new ItemStack(chunk.get(), count));
    }

    // Bone meal advances the crop by a single stage
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Math.min holds the age at the top: age 1 becomes 2, and age 3 stays 3.
        int age = Math.min(m_7419_(), state.m_61143_(AGE) + 1);
        level.m_7731_(pos, state.m_61124_(AGE, age), 2);
    }

    @Override
    protected ItemLike m_6404_() {
        // The seed supplier's item is returned here, through getBaseSeedId.
        return getBaseSeedId();
    }
}
