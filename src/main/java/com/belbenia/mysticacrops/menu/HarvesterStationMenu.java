/*
 * Menu for a harvester station, with 27 station slots in a 9-by-3 grid above the player's
 * inventory and hotbar. setWarehouseVisible can switch the station slots off. On the server, every
 * eleventh broadcast call sends the player a StationGolemListPacket built from the station's
 * snapshotGolems. fromNetwork falls back to a blank 27-slot container when the client has no
 * station block entity at the position. Opening and closing are passed on to the station
 * container.
 */
package com.belbenia.mysticacrops.menu;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.StationGolemListPacket;
import com.belbenia.mysticacrops.network.StationGolemRow;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class HarvesterStationMenu extends AbstractContainerMenu {
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 168;
    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 18;
    public static final int PLAYER_Y = 85;
    public static final int HOTBAR_Y = 143;
    private static final int SYNC_INTERVAL = 10;

    private final Container station;
    private final BlockPos blockPos;
    private final Inventory inventory;
    private int syncDelay;
    /**
     * Read by each station slot's m_6659_ override, so changing this flag turns all 27 station
     * slots on or off together.
     */
    private boolean warehouseVisible = true;

    public static HarvesterStationMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        Container container = inventory.f_35978_.m_9236_().m_7702_(pos) instanceof HarvesterStationBlockEntity station
            ? station
            : new SimpleContainer(27);
        return new HarvesterStationMenu(id, inventory, container, pos);
    }

    public HarvesterStationMenu(int id, Inventory inventory, HarvesterStationBlockEntity station) {
        this(id, inventory, station, station.m_58899_());
    }

    private HarvesterStationMenu(int id, Inventory inventory, Container station, BlockPos blockPos) {
        super(MysticaCrops.HARVESTER_STATION_MENU.get(), id);
        // Checks that the station container has at least 27 slots before the grid is built.
        m_38869_(station, 27);
        this.station = station;
        this.blockPos = blockPos;
        this.inventory = inventory;
        station.m_5856_(inventory.f_35978_);

        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Station slot x + y*9 is drawn at SLOT_X + x*18; for example, slot 10 (x 1, y 1)
                // sits at (26, 36).
                m_38897_(stationSlot(x + y * 9, SLOT_X + x * 18, SLOT_Y + y * 18));
            }
        }
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Inventory slots 9 to 35 become menu indices 27 to 53, and the hotbar becomes
                // indices 54 to 62.
                m_38897_(new Slot(inventory, x + y * 9 + 9, SLOT_X + x * 18, PLAYER_Y + y * 18));
            }
        }
        for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, SLOT_X + x * 18, HOTBAR_Y));
    }

    private Slot stationSlot(int slotIndex, int x, int y) {
        return new Slot(station, slotIndex, x, y) {
            @Override
            public boolean m_6659_() {
                return warehouseVisible;
            }
        };
    }

    public void setWarehouseVisible(boolean warehouseVisible) {
        this.warehouseVisible = warehouseVisible;
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public void m_38946_() {
        super.m_38946_();
        if (!(inventory.f_35978_ instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) return;
        // Same countdown as the terminal menu: a send on the first call, then one every eleventh
        // call.
        if (syncDelay-- > 0) return;
        syncDelay = SYNC_INTERVAL;
        if (!(level.m_7702_(blockPos) instanceof HarvesterStationBlockEntity station)) return;
        // The golem rows are read on the server each time a packet is due, and sent only to this
        // menu's player.
        List<StationGolemRow> rows = station.snapshotGolems(level);
        MysticaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StationGolemListPacket(blockPos, rows));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack original = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return original;
        ItemStack stack = slot.m_7993_();
        original = stack.m_41777_();
        // Station slots (indices below 27) move into the player slots starting from the end.
        // Player slots move into the station slots 0 to 26.
        if (index < 27) {
            if (!m_38903_(stack, 27, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, 27, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared; otherwise it is marked changed. The pre-move copy is
        // returned, or empty when nothing moved.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is left entirely to the station container's own player check.
        return station.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        station.m_5785_(player);
    }
}
