/*
 * Defines a block that owns a terminal block entity and draws as a model. When a server player
 * uses it on the server, it opens the terminal's menu screen. The block position travels with the
 * open request so the client menu can find the terminal. On the client side the use only returns a
 * result and opens nothing.
 */
package com.belbenia.mysticacrops.block;

import com.belbenia.mysticacrops.block.entity.FoodSharingTerminalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class FoodSharingTerminalBlock extends BaseEntityBlock {
    public FoodSharingTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Every state gets MODEL, whatever its properties.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed terminal gets its own block entity, which the use method below looks up at
        // the same position.
        return new FoodSharingTerminalBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu reads the terminal's position back from the buffer in fromNetwork.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof FoodSharingTerminalBlockEntity terminal) {
            // The terminal is passed as the menu provider, and the position is the extra data sent
            // to the client.
            NetworkHooks.openScreen(serverPlayer, terminal, pos);
        }
        // This is reached on both sides and also when the block entity is missing or of another
        // type. In that case nothing opens, but the same side-dependent result is returned.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
