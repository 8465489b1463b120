// Plain stand-in for Minecraft's net.minecraft.world.level.block.Block, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** A kind of block: its states, shapes, and what happens when it is used, placed or removed. */
public class Block extends BlockBehaviour {
    // Every state of every block, so a state can travel as a number (m_49956_).
    private static final List<BlockState> STATES = new ArrayList<>();
    private static final VoxelShape FULL = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private static final VoxelShape EMPTY = new VoxelShape();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    // The item that places this block, set when that item is made; it is what the block drops.
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create((block, values) -> {
            BlockState state = new BlockState(block, values, STATES.size());
            STATES.add(state);
            return state;
        });
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    /** Host: all states of this block. */
    public StateDefinition<Block, BlockState> getStateDefinition() {
        return f_49792_;
    }

    /** A box in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AABB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0));
    }

    /** Host: whether a shape is exactly the whole block. */
    public static boolean isFullBlock(VoxelShape shape) {
        if (shape.boxes().size() != 1) return false;
        AABB box = shape.boxes().get(0);
        return box.minX == 0 && box.minY == 0 && box.minZ == 0 && box.maxX == 1 && box.maxY == 1 && box.maxZ == 1;
    }

    /** The outline: the whole block unless a block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL;
    }

    /** What entities bump into: the outline, or nothing for blocks made without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision() ? m_5940_(state, level, pos, context) : EMPTY;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** A player used the block; PASS lets the held item act instead. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called by the level after the state at pos changed; drops the block entity once the block itself is gone. */
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!oldState.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    /** Called after a player or mob placed the block. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** The state a placing item puts down; null refuses the placement. */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** The stack a player picks from the block. */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    public static int m_49956_(BlockState state) {
        return state.id();
    }

    /** Drops a stack as an item entity at the block's centre (server side only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    /** What breaking the block gives. */
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        return state.m_60734_().drops(state);
    }

    /** What breaking it with this tool gives; the fixed drop rule here does not depend on the tool. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity breaker, ItemStack tool) {
        return state.m_60734_().drops(state);
    }

    /** Host: the fixed drop rule, fresh stacks each call; a block drops its own item. */
    protected List<ItemStack> drops(BlockState state) {
        return item == null ? new ArrayList<>() : new ArrayList<>(List.of(new ItemStack(item)));
    }

    /** Host: whether the level gives this state random ticks. */
    public boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks();
    }

    /** Host: one random tick; blocks that grow override it. */
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** Host: whether an entity can stand on the block. */
    public boolean isSolid() {
        return properties.hasCollision();
    }

    /** Host: the item that places this block (first one made wins). */
    public void linkItem(Item placing) {
        if (item == null) item = placing;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
