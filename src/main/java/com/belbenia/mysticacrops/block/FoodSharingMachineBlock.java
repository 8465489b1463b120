/*
 * Defines a directional machine block whose FACING defaults to NORTH, is chosen from the placement
 * context, and is kept in line by the rotation and mirror overrides. Each placed block gets a
 * FoodSharingMachineBlockEntity, which is ticked through its static serverTick only when
 * level.f_46443_ is false. A use either opens the machine's screen or, when player.m_6144_() is
 * true, tries to insert the held stack and reports the result to the player. Placement starts the
 * entity's preheat, and replacing the block with a different block unregisters the position from
 * FoodSharingRegistry before the entity is handed to Containers.m_19002_.
 */
package com.belbenia.mysticacrops.block;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.block.entity.FoodSharingRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class FoodSharingMachineBlock extends BaseEntityBlock {
    /**
     * The constructor, placement, rotation and mirror methods are the places that set FACING;
     * m_7926_ registers it on this block's states.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * The same SHAPE is returned for every state, so the shape does not follow FACING.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public FoodSharingMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Setting NORTH on the default state gives FACING a defined value for any state not built
        // through placement.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The stored facing is context.m_8125_() passed through m_122424_(), not the raw value
        // from the context.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING is rewritten, so any other property of the state is carried over unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is applied through the current FACING: mirror.m_54846_ maps it and
        // state.m_60717_ applies the result to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FoodSharingMachineBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set. Otherwise m_152132_ attaches one only for
        // the registered FOOD_SHARING_MACHINE_BLOCK_ENTITY type.
        return level.f_46443_
                ? null
                : m_152132_(type, MysticaCrops.FOOD_SHARING_MACHINE_BLOCK_ENTITY.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> FoodSharingMachineBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The use passes if the entity at pos is missing or of another type, so neither the screen
        // nor an insert is attempted.
        if (!(level.m_7702_(pos) instanceof FoodSharingMachineBlockEntity machine)) {
            return InteractionResult.PASS;
        }
        // A use with m_6144_() false opens the menu; a use with it true goes on to the insert path
        // below.
        if (!player.m_6144_()) {
            // The screen is opened only on the server for a ServerPlayer, while both sides return
            // m_19078_(level.f_46443_) so they report matching results.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, machine, pos);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        ItemStack stack = player.m_21120_(hand);
        if (!machine.isAllowedFood(stack)) {
            // When the hand in use holds no allowed food, the other hand is checked before the use
            // is refused.
            InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND;
            // Let the other hand handle the insert if it holds allowed food
            if (machine.isAllowedFood(player.m_21120_(otherHand))) {
                // Example: main hand holds a tool and off hand holds allowed food, so the
                // main-hand use passes and the off-hand use reaches the insert below.
                return InteractionResult.PASS;
            }
            // The refusal message is sent only from the server and only for a main-hand use.
            if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND) {
                player.m_5661_(Component.m_237115_("message.mystica_crops.food_sharing.not_allowed"), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (!level.f_46443_) {
            // inserted is the drop in count: with 64 before and 40 left in result, 24 were
            // inserted; if result keeps all 64, inserted is 0 and the full message is shown.
            int before = stack.m_41613_();
            ItemStack result = machine.insert(stack);
            int inserted = before - result.m_41613_();
            // The hand is replaced with result, so the player keeps whatever insert did not take.
            player.m_21008_(hand, result);
            player.m_5661_(Component.m_237110_(
                    inserted > 0 ? "message.mystica_crops.food_sharing.inserted" : "message.mystica_crops.food_sharing.full",
                    inserted), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Preheat starts only on the server and only when the entity at pos is a
        // FoodSharingMachineBlockEntity.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof FoodSharingMachineBlockEntity machine) {
            machine.beginPreheat();
        }
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change to another state of this same block, such as a new FACING, skips the cleanup,
        // so the registration and the entity's contents stay.
        if (!oldState.m_60713_(newState.m_60734_())) {
            if (level instanceof ServerLevel serverLevel) {
                // The registry is looked up per ServerLevel, so cleanup runs only on a server
                // level.
                FoodSharingRegistry.get(serverLevel).unregister(pos);
            }
            if (level.m_7702_(pos) instanceof FoodSharingMachineBlockEntity machine) {
                Containers.m_19002_(level, pos, machine);
                level.m_46717_(pos, this);
            }
        }
        // super.m_6810_ is called after the machine has been read from pos above.
        super.m_6810_(oldState, level, pos, newState, movedByPiston);
    }
}
