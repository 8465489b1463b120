/*
 * Holds a station's bound golems as members, each with a UUID, a display id, a last known position
 * and a pending-recall flag. bind adds a member or updates its position, and assignLivingIds
 * compacts display ids so given members come first. requestRecall and consumeRecall set and clear
 * the recall flag. save and load write and read the list together with nextDisplayId, which load
 * keeps above every stored id.
 */
package com.belbenia.mysticacrops.block.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class HarvesterStationRoster {
	private final List<Member> members = new ArrayList<>();
	private int nextDisplayId = 1;

	/**
	 * A known UUID keeps its display id and only gets its position updated. A new one takes
	 * nextDisplayId, which then advances.
	 */
	public int bind(UUID uuid, double x, double y, double z) {
		Member member = this.find(uuid).orElse(null);
		if (member == null) {
			member = new Member(uuid, this.nextDisplayId++);
			this.members.add(member);
		}
		member.positioned = true;
		member.x = x;
		member.y = y;
		member.z = z;
		return member.displayId;
	}

	public boolean unbind(UUID uuid) {
		return this.members.removeIf(member -> member.uuid.equals(uuid));
	}

	/**
	 * Members listed in livingInOrder get ids 1..n in list order, and all others follow in their
	 * old id order. Members A=1, B=2, C=3 with living [A, C] become A=1, C=2, B=3, and
	 * nextDisplayId becomes 4.
	 */
	public void assignLivingIds(List<UUID> livingInOrder) {
		Set<UUID> living = new HashSet<>(livingInOrder);
		List<Member> away = new ArrayList<>();
		for (Member member : this.members) {
			if (!living.contains(member.uuid)) away.add(member);
		}
		// Absent members are sorted before any ids change, so their old order is still readable.
		away.sort(Comparator.comparingInt((Member member) -> member.displayId));
		int next = 1;
		for (UUID uuid : livingInOrder) {
			Member member = this.find(uuid).orElse(null);
			if (member != null) member.displayId = next++;
		}
		for (Member member : away) member.displayId = next++;
		this.nextDisplayId = Math.max(1, next);
	}

	public boolean requestRecall(int displayId) {
		Member member = this.find(displayId).orElse(null);
		if (member == null) return false;
		member.pendingRecall = true;
		return true;
	}

	public boolean consumeRecall(UUID uuid) {
		Member member = this.find(uuid).orElse(null);
		if (member == null || !member.pendingRecall) return false;
		member.pendingRecall = false;
		return true;
	}

	/**
	 * Returns a copy sorted by display id; members is kept in insertion order.
	 */
	public List<Member> members() {
		List<Member> copy = new ArrayList<>(this.members);
		copy.sort(Comparator.comparingInt(member -> member.displayId));
		return copy;
	}

	/**
	 * Returns the first member holding that display id.
	 */
	public Optional<Member> find(int displayId) {
		for (Member member : this.members) if (member.displayId == displayId) return Optional.of(member);
		return Optional.empty();
	}

	public Optional<Member> find(UUID uuid) {
		for (Member member : this.members) if (member.uuid.equals(uuid)) return Optional.of(member);
		return Optional.empty();
	}

	public void save(CompoundTag tag) {
		tag.m_128405_("NextRosterId", this.nextDisplayId);
		ListTag list = new ListTag();
		for (Member member : this.members) {
			CompoundTag entry = new CompoundTag();
			entry.m_128362_("Id", member.uuid);
			entry.m_128405_("DisplayId", member.displayId);
			entry.m_128379_("Positioned", member.positioned);
			entry.m_128379_("PendingRecall", member.pendingRecall);
			// Coordinates are written only for positioned members, and load reads them back only
			// in that case.
			if (member.positioned) {
				entry.m_128347_("X", member.x);
				entry.m_128347_("Y", member.y);
				entry.m_128347_("Z", member.z);
			}
			list.add(entry);
		}
		tag.m_128365_("BoundGolems", list);
	}

	public void load(CompoundTag tag) {
		this.members.clear();
		// A missing NextRosterId reads as 0 and is raised to 1, then lifted above the highest
		// stored display id after the loop.
		this.nextDisplayId = Math.max(1, tag.m_128451_("NextRosterId"));
		ListTag list = tag.m_128437_("BoundGolems", 10);
		int highest = 0;
		for (int index = 0; index < list.size(); index++) {
			CompoundTag entry = list.m_128728_(index);
			// Entries without an Id are skipped and do not count toward the highest id.
			if (!entry.m_128403_("Id")) continue;
			// Display ids below 1 are read as 1.
			int displayId = Math.max(1, entry.m_128451_("DisplayId"));
			Member member = new Member(entry.m_128342_("Id"), displayId);
			member.positioned = entry.m_128471_("Positioned");
			member.pendingRecall = entry.m_128471_("PendingRecall");
			if (member.positioned) {
				member.x = entry.m_128459_("X");
				member.y = entry.m_128459_("Y");
				member.z = entry.m_128459_("Z");
			}
			this.members.add(member);
			highest = Math.max(highest, displayId);
		}
		this.nextDisplayId = Math.max(this.nextDisplayId, highest + 1);
	}

	/**
	 * Mutable per-golem record. Only the roster changes its fields, while other classes read them
	 * through accessors.
	 */
	public static final class Member {
		private final UUID uuid;
		private int displayId;
		private double x;
		private double y;
		private double z;
		/**
		 * False until the first bind; until then the coordinates are meaningless.
		 */
		private boolean positioned;
		private boolean pendingRecall;

		private Member(UUID uuid, int displayId) {
			this.uuid = uuid;
			this.displayId = displayId;
		}

		public UUID uuid() {
			return this.uuid;
		}

		public int displayId() {
			return this.displayId;
		}

		public boolean positioned() {
			return this.positioned;
		}

		public double x() {
			return this.x;
		}

		public double y() {
			return this.y;
		}

		public double z() {
			return this.z;
		}
	}
}
