/*
 * Defines a station block that is not drawn through its model, returns a separate outline shape
 * and collision shape, and owns a HarvesterStationBlockEntity ticked only when level.f_46443_ is
 * false. On use, HarvesterInteractionRules.stationAction turns the hand and pearl checks into a
 * StationAction, and only OPEN_MENU leads to the station's screen being opened on the server. When
 * the block is replaced by a different block, the station is handed to Containers.m_19002_ before
 * super.m_6810_ runs.
 */
package com.belbenia.mysticacrops.block;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.entity.HarvesterInteractionRules;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class HarvesterStationBlock extends BaseEntityBlock {
    /**
     * OUTLINE and COLLISION are kept apart so that m_5940_ and m_5939_ return different shapes for
     * the same state.
     */
    private static final VoxelShape OUTLINE = m_49796_(1, 0, 1, 15, 16, 15);
    private static final VoxelShape COLLISION = m_49796_(0, 0, 0, 16, 14, 16);

    public HarvesterStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // With RenderShape.INVISIBLE the block's model is not drawn.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return OUTLINE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HarvesterStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set. Otherwise one is attached only for the
        // HARVESTER_STATION_BLOCK_ENTITY type.
        return level.f_46443_
                ? null
                : m_152132_(type, MysticaCrops.HARVESTER_STATION_BLOCK_ENTITY.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> HarvesterStationBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The rule gets three booleans: whether the use is main-hand, whether the hand in use
        // holds the pearl, and whether the stack from player.m_21206_() holds it.
        HarvesterInteractionRules.StationAction action = HarvesterInteractionRules.stationAction(
                hand == InteractionHand.MAIN_HAND,
                player.m_21120_(hand).m_150930_(MysticaCrops.HARVESTER_GOLEM_PEARL.get()),
                player.m_21206_().m_150930_(MysticaCrops.HARVESTER_GOLEM_PEARL.get()));
        // Any action other than OPEN_MENU returns PASS and the block does nothing more for this
        // use.
        if (action != HarvesterInteractionRules.StationAction.OPEN_MENU) {
            return InteractionResult.PASS;
        }
        // The client returns SUCCESS before looking at the entity; the screen is opened only on
        // the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Both checks are needed: openScreen takes a ServerPlayer, and the entity at pos must be a
        // station to serve as the menu.
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof HarvesterStationBlockEntity station) {
            NetworkHooks.openScreen(serverPlayer, station, pos);
            return InteractionResult.CONSUME;
        }
        // Reached on the server when the player is not a ServerPlayer or the entity at pos is
        // missing or of another type; the message is sent and FAIL returned.
        player.m_5661_(Component.m_237115_("message.mystica_crops.station_unavailable"), true);
        return InteractionResult.FAIL;
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // State changes within this same block keep the station's contents in place.
        if (!oldState.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof HarvesterStationBlockEntity station) {
                Containers.m_19002_(level, pos, station);
                level.m_46717_(pos, this);
            }
        }
        // The parent removal runs only after the station's contents have been handled above.
        super.m_6810_(oldState, level, pos, newState, movedByPiston);
    }
}
