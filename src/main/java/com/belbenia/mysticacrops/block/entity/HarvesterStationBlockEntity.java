/*
 * Runs a harvester station: a container that golems fill through insert or the item-handler
 * capability, plus a roster of bound golems kept in a HarvesterStationRoster. Every 20 game ticks,
 * and on bind, unbind, load and snapshot, refreshLiving checks each roster member against the live
 * world. It forgets members that are dead or homed elsewhere, renumbers display ids so shown
 * golems come first, and pushes the new ids onto the golems. When the roster, the ids or the
 * living count change, syncRoster saves and resends the block, whose update tag carries the full
 * save data. Recalls either park a reachable golem at once or leave a pending flag that the golem
 * later takes with consumeRecall.
 */
package com.belbenia.mysticacrops.block.entity;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.entity.HarvesterInventory;
import com.belbenia.mysticacrops.menu.HarvesterStationMenu;
import com.belbenia.mysticacrops.network.StationGolemRow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A 27-slot container that bound harvester golems deliver into. It also keeps the roster of
 * golems bound to it and exposes its slots as an {@link IItemHandler}.
 */
public final class HarvesterStationBlockEntity extends RandomizableContainerBlockEntity {
	private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
	private final HarvesterStationRoster roster = new HarvesterStationRoster();
	/**
	 * Number of golems shown on the last refresh. It is saved as GolemCount, so the value reaches
	 * clients with the update tag.
	 */
	private int livingCount;
	/**
	 * Guard that makes a nested refreshLiving call return at once, for example bind called while a
	 * refresh is pushing ids onto golems, since bind itself refreshes.
	 */
	private boolean refreshing;
	/**
	 * Wraps this container lazily for the item-handler capability. It is rebuilt in reviveCaps
	 * because invalidateCaps ends the old one.
	 */
	private LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new InvWrapper(this));

	public HarvesterStationBlockEntity(BlockPos pos, BlockState state) {
		super(MysticaCrops.HARVESTER_STATION_BLOCK_ENTITY.get(), pos, state);
	}

	@Override
	protected Component m_6820_() {
		return Component.m_237115_("container.mystica_crops.harvester_station");
	}

	@Override
	protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
		return new HarvesterStationMenu(id, inventory, this);
	}

	/**
	 * Records the golem's position, adding it with a fresh id if it is new. On the server the
	 * refresh may renumber or forget the member, so the id is looked up again and the pre-refresh
	 * id is returned only if the member was dropped. Off the server, the only sync is for a new
	 * member.
	 */
	public int bind(UUID golem, double x, double y, double z) {
		boolean known = this.roster.find(golem).isPresent();
		int displayId = this.roster.bind(golem, x, y, z);
		if (this.f_58857_ instanceof ServerLevel level) {
			this.refreshLiving(level);
			return this.roster.find(golem).map(HarvesterStationRoster.Member::displayId).orElse(displayId);
		}
		if (!known) this.syncRoster();
		return displayId;
	}

	public int golemCount() {
		return this.livingCount;
	}

	public void unbind(UUID golem) {
		if (!this.roster.unbind(golem)) return;
		if (this.f_58857_ instanceof ServerLevel level) this.refreshLiving(level);
		else this.syncRoster();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, HarvesterStationBlockEntity station) {
		// Runs once per 20 game ticks, when the level time is a multiple of 20.
		if (!(level instanceof ServerLevel serverLevel) || serverLevel.m_46467_() % 20 != 0L) return;
		station.refreshLiving(serverLevel);
	}

	public void refreshLiving(ServerLevel level) {
		if (this.refreshing) return;
		this.refreshing = true;
		try {
			List<UUID> forget = new ArrayList<>();
			List<UUID> living = new ArrayList<>();
			// members() returns a sorted copy, so updating positions through roster.bind inside
			// the loop neither adds members nor disturbs the iteration.
			for (HarvesterStationRoster.Member member : this.roster.members()) {
				HarvesterGolemEntity golem = this.resolveLoaded(level, member.uuid());
				boolean loaded = golem != null;
				boolean alive = loaded && golem.m_6084_();
				boolean bound = loaded && golem.getHome().map(this.f_58858_::equals).orElse(false);
				// Treated as loaded when no position was ever recorded, so such members fall to
				// forgetGolem's hadPosition check. Coordinates are floored before the shift:
				// x=-0.5 floors to -1 and lands in chunk -1.
				boolean chunkLoaded = !member.positioned() || level.m_7232_(Mth.m_14107_(member.x()) >> 4, Mth.m_14107_(member.z()) >> 4);
				if (HarvesterStationLayout.forgetGolem(loaded, alive, bound, chunkLoaded, member.positioned())) {
					forget.add(member.uuid());
					continue;
				}
				if (HarvesterStationLayout.showGolem(loaded, alive, bound)) {
					living.add(member.uuid());
					// Refreshes the stored last position, which resolve later uses to load the
					// golem's chunk.
					this.roster.bind(golem.m_20148_(), golem.m_20185_(), golem.m_20186_(), golem.m_20189_());
				}
			}
			boolean changed = false;
			for (UUID gone : forget) changed |= this.roster.unbind(gone);
			// Display ids are captured in sorted order before renumbering. The comparison below
			// then flags any change, even when the member count stays the same.
			int[] before = new int[this.roster.members().size()];
			int index = 0;
			for (HarvesterStationRoster.Member member : this.roster.members()) before[index++] = member.displayId();
			// living is in old-id order, so shown golems keep their relative order as ids 1..n and
			// absent members follow.
			this.roster.assignLivingIds(living);
			boolean reordered = this.roster.members().size() != before.length;
			if (!reordered) {
				index = 0;
				for (HarvesterStationRoster.Member member : this.roster.members()) {
					if (before[index++] != member.displayId()) {
						reordered = true;
						break;
					}
				}
			}
			// Each shown golem is handed its possibly changed id.
			for (UUID uuid : living) {
				HarvesterStationRoster.Member member = this.roster.find(uuid).orElse(null);
				HarvesterGolemEntity golem = member == null ? null : this.resolveLoaded(level, uuid);
				if (golem != null && member != null) golem.assignRosterId(member.displayId());
			}
			// Syncs only on a real change, to avoid resending the block every refresh.
			if (changed || reordered || living.size() != this.livingCount) {
				this.livingCount = living.size();
				this.syncRoster();
			}
		} finally {
			this.refreshing = false;
		}
	}

	/**
	 * Marks the block entity changed and, on the server only, sends a block update so clients
	 * receive the update tag with the roster and count.
	 */
	private void syncRoster() {
		this.m_6596_();
		if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
			this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 2);
		}
	}

	/**
	 * Clears a pending recall for this golem and returns whether there was one; the block entity
	 * is marked changed only when a flag was cleared.
	 */
	public boolean consumeRecall(UUID golem) {
		boolean pending = this.roster.consumeRecall(golem);
		if (pending) this.m_6596_();
		return pending;
	}

	/**
	 * Returns true only when the golem could be reached now and was parked; otherwise the recall
	 * is stored for later, and false is returned.
	 */
	public boolean recall(ServerLevel level, int displayId) {
		HarvesterStationRoster.Member member = this.roster.find(displayId).orElse(null);
		if (member == null) return false;
		HarvesterGolemEntity golem = this.resolve(level, member);
		if (golem == null) {
			// The golem is out of reach; record the request for it to consume later.
			this.roster.requestRecall(displayId);
			this.m_6596_();
			return false;
		}
		golem.assignRosterId(member.displayId());
		golem.parkAboveStation();
		return true;
	}

	/** The loaded, living golems bound to this station. */
	public List<StationGolemRow> snapshotGolems(ServerLevel level) {
		// Refreshes first so the ids in the rows match those just pushed to the golems.
		this.refreshLiving(level);
		List<StationGolemRow> rows = new ArrayList<>();
		for (HarvesterStationRoster.Member member : this.roster.members()) {
			HarvesterGolemEntity golem = this.resolveLoaded(level, member.uuid());
			boolean loaded = golem != null;
			boolean home = loaded && golem.getHome().map(this.f_58858_::equals).orElse(false);
			if (!HarvesterStationLayout.showGolem(loaded, loaded && golem.m_6084_(), home)) continue;
			// Distance is measured from the block centre and rounded to whole metres.
			int distance = HarvesterStationLayout.distanceMeters(this.f_58858_, golem.m_20185_(), golem.m_20186_(), golem.m_20189_());
			rows.add(new StationGolemRow(member.displayId(), distance, true, golem.copyInventory()));
		}
		return rows;
	}

	/**
	 * The golem behind {@code displayId}, or null if it is unbound, unreachable, dead, or no
	 * longer homed at this station.
	 */
	public HarvesterGolemEntity findLiving(ServerLevel level, int displayId) {
		HarvesterStationRoster.Member member = this.roster.find(displayId).orElse(null);
		if (member == null) return null;
		HarvesterGolemEntity golem = this.resolve(level, member);
		if (golem == null || !golem.m_6084_() || !golem.getHome().map(this.f_58858_::equals).orElse(false)) return null;
		return golem;
	}

	/**
	 * A golem already loaded is returned directly. A member with no recorded position has nowhere
	 * to look, so null comes back for it.
	 */
	private HarvesterGolemEntity resolve(ServerLevel level, HarvesterStationRoster.Member member) {
		HarvesterGolemEntity loaded = this.resolveLoaded(level, member.uuid());
		if (loaded != null || !member.positioned()) return loaded;
		// Not found: load the chunk at its last known position and look again.
		level.m_6325_(Mth.m_14107_(member.x()) >> 4, Mth.m_14107_(member.z()) >> 4);
		return this.resolveLoaded(level, member.uuid());
	}

	private HarvesterGolemEntity resolveLoaded(ServerLevel level, UUID golem) {
		Entity entity = level.m_8791_(golem);
		if (entity instanceof HarvesterGolemEntity found && !found.m_213877_()) return found;
		return null;
	}

	@Override
	public int m_6643_() {
		return this.items.size();
	}

	@Override
	public boolean m_6542_(Player player) {
		// The player may use the container only while this block entity is still the one at its
		// position and the player is within the 64.0 limit measured from the block centre.
		return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this
				&& player.m_20275_(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5) <= 64.0;
	}

	@Override
	protected NonNullList<ItemStack> m_7086_() {
		return this.items;
	}

	@Override
	protected void m_6520_(NonNullList<ItemStack> stacks) {
		this.items = stacks;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		ContainerHelper.m_18973_(tag, this.items);
		this.roster.save(tag);
		tag.m_128405_("GolemCount", this.livingCount);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// A fresh empty list is built before reading, so slots missing from the tag end up empty
		// rather than keeping old stacks.
		this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		ContainerHelper.m_18980_(tag, this.items);
		this.roster.load(tag);
		// An absent GolemCount leaves the current count in place.
		if (tag.m_128441_("GolemCount")) this.livingCount = tag.m_128451_("GolemCount");
	}

	@Override
	public void onLoad() {
		super.onLoad();
		// Refreshes on load on the server so the count and ids are current before the first tick
		// that is a multiple of 20.
		if (this.f_58857_ instanceof ServerLevel level) this.refreshLiving(level);
	}

	@Override
	public CompoundTag m_5995_() {
		CompoundTag tag = new CompoundTag();
		this.m_183515_(tag);
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	/** Stores what a golem hands over and returns whatever did not fit. */
	public ItemStack insert(ItemStack stack) {
		// The block entity is marked changed only if part of the stack was stored: 64 offered with
		// 10 returned means 54 were added.
		ItemStack remainder = HarvesterInventory.insert(this.items, stack);
		if (remainder.m_41613_() != stack.m_41613_()) this.m_6596_();
		return remainder;
	}

	@Override
	public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
		if (capability == ForgeCapabilities.ITEM_HANDLER) return this.itemHandler.cast();
		return super.getCapability(capability, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		this.itemHandler.invalidate();
	}

	@Override
	public void reviveCaps() {
		super.reviveCaps();
		this.itemHandler = LazyOptional.of(() -> new InvWrapper(this));
	}
}
