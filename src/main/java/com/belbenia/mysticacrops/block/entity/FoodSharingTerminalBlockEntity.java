/*
 * A block entity with no stored state that acts as the food sharing terminal's menu provider. It
 * supplies the translated container title and opens a FoodSharingTerminalMenu bound to this block
 * entity for the player's inventory.
 */
package com.belbenia.mysticacrops.block.entity;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.menu.FoodSharingTerminalMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FoodSharingTerminalBlockEntity extends BlockEntity implements MenuProvider {
	public FoodSharingTerminalBlockEntity(BlockPos pos, BlockState state) {
		super(MysticaCrops.FOOD_SHARING_TERMINAL_BLOCK_ENTITY.get(), pos, state);
	}

	@Override
	public Component m_5446_() {
		return Component.m_237115_("container.mystica_crops.food_sharing_terminal");
	}

	@Override
	public @Nullable AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
		// The menu is given this block entity, so it can reach the terminal's level and position.
		return new FoodSharingTerminalMenu(id, inventory, this);
	}
}
