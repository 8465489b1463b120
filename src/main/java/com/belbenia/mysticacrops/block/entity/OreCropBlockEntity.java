/*
 * A block entity with no data or behaviour of its own, created with the ore crop block entity type
 * for the given position and state.
 */
package com.belbenia.mysticacrops.block.entity;

import com.belbenia.mysticacrops.MysticaCrops;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class OreCropBlockEntity extends BlockEntity {
	public OreCropBlockEntity(BlockPos pos, BlockState state) {
		super(MysticaCrops.ORE_CROP_BLOCK_ENTITY.get(), pos, state);
	}
}
