/*
 * Keeps one saved, level-wide list that pairs each food sharing machine position with a numeric
 * id, which stays fixed while that position stays listed. register and unregister take a position.
 * find turns an id back into a position. collect loads each listed machine's chunk, reads its live
 * block entity into a row, prunes positions where no machine remains and returns the rows ordered
 * by id. nextId is saved with the list, so ids are not handed out twice after a reload.
 */
package com.belbenia.mysticacrops.block.entity;

import com.belbenia.mysticacrops.network.FoodTerminalRow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class FoodSharingRegistry extends SavedData {
	private static final String DATA_ID = "mystica_crops_food_machines";
	private final List<Entry> entries = new ArrayList<>();
	private int nextId = 1;

	/**
	 * Passes load and the no-argument constructor as factories under DATA_ID, so the level holds
	 * one shared instance: it is read from saved data when present and created empty otherwise.
	 */
	public static FoodSharingRegistry get(ServerLevel level) {
		return level.m_8895_().m_164861_(FoodSharingRegistry::load, FoodSharingRegistry::new, DATA_ID);
	}

	public int register(BlockPos pos) {
		// Positions are compared with equals, so registering the same spot again returns its
		// existing id rather than adding a duplicate; registering a new spot twice yields the same
		// id both times.
		BlockPos immutable = pos.m_7949_();
		for (Entry entry : this.entries) {
			if (entry.pos.equals(immutable)) return entry.id;
		}
		int id = this.nextId++;
		this.entries.add(new Entry(id, immutable));
		this.m_77762_();
		return id;
	}

	public void unregister(BlockPos pos) {
		BlockPos immutable = pos.m_7949_();
		if (this.entries.removeIf(entry -> entry.pos.equals(immutable))) this.m_77762_();
	}

	public Optional<BlockPos> find(int displayId) {
		for (Entry entry : this.entries) if (entry.id == displayId) return Optional.of(entry.pos);
		return Optional.empty();
	}

	public List<FoodTerminalRow> collect(ServerLevel level) {
		List<FoodTerminalRow> rows = new ArrayList<>();
		List<BlockPos> missing = new ArrayList<>();
		// Iterates a copy, so changes to entries made while chunks are loaded during the loop
		// cannot disturb the iteration.
		for (Entry entry : List.copyOf(this.entries)) {
			// Shifting right by 4 turns block x/z into chunk coordinates (x=37 gives 2, x=-1 gives
			// -1). The chunk is requested so the block entity lookup below can see machines far
			// from players.
			level.m_6325_(entry.pos.m_123341_() >> 4, entry.pos.m_123343_() >> 4);
			if (level.m_7702_(entry.pos) instanceof FoodSharingMachineBlockEntity machine) {
				rows.add(new FoodTerminalRow(entry.id, machine.isRunning(), machine.isContinuous(), machine.getIntervalSeconds(), machine.getStoredItemCount()));
			} else {
				missing.add(entry.pos);
			}
		}
		// Stale positions are dropped only after the loop, through unregister, so they are
		// recorded for saving as well.
		for (BlockPos pos : missing) this.unregister(pos);
		// Sorting by id keeps rows ascending whatever order the entries were loaded or added in.
		rows.sort(Comparator.comparingInt(FoodTerminalRow::displayId));
		return rows;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128405_("NextId", this.nextId);
		ListTag list = new ListTag();
		for (Entry entry : this.entries) {
			CompoundTag row = new CompoundTag();
			row.m_128405_("Id", entry.id);
			row.m_128356_("Pos", entry.pos.m_121878_());
			list.add(row);
		}
		tag.m_128365_("Machines", list);
		return tag;
	}

	public static FoodSharingRegistry load(CompoundTag tag) {
		FoodSharingRegistry registry = new FoodSharingRegistry();
		// A missing NextId reads as 0 and is raised to 1. After the loop, nextId is lifted above
		// the highest stored id: NextId 5 with ids 3 and 7 gives 8.
		registry.nextId = Math.max(1, tag.m_128451_("NextId"));
		ListTag list = tag.m_128437_("Machines", 10);
		int highest = 0;
		for (int index = 0; index < list.size(); index++) {
			CompoundTag row = list.m_128728_(index);
			// Ids below 1 are read as 1, matching the smallest id register hands out.
			int id = Math.max(1, row.m_128451_("Id"));
			registry.entries.add(new Entry(id, BlockPos.m_122022_(row.m_128454_("Pos"))));
			highest = Math.max(highest, id);
		}
		registry.nextId = Math.max(registry.nextId, highest + 1);
		return registry;
	}

	/**
	 * Callers get a copy, so they cannot change the registry's list directly.
	 */
	public List<Entry> entries() {
		return List.copyOf(this.entries);
	}

	public record Entry(int id, BlockPos pos) {}
}
