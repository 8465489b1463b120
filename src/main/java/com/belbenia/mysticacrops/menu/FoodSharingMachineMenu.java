/*
 * Container menu for a food sharing machine with twenty machine slots in a 5-by-4 grid, the
 * player's inventory below them, and seven synced data values read by the getters. The menu opens
 * either at the machine itself or remotely through a terminal. fromNetwork rebuilds it on the
 * client from the machine position and an optional terminal position, and falls back to a blank
 * 20-slot container when no machine block entity is present. When a terminal position is set, the
 * validity check looks at the terminal block and distance instead of the machine's own check.
 */
package com.belbenia.mysticacrops.menu;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class FoodSharingMachineMenu extends AbstractContainerMenu {
    public static final int MACHINE_SLOTS = 20;

    private final Container machine;
    private final ContainerData data;
    private final BlockPos blockPos;
    @Nullable
    private final BlockPos terminalPos;

    /**
     * Compares the squared distance to the block centre against 64, so the player must be within 8
     * blocks.
     */
    public static boolean near(Player player, BlockPos pos) {
        return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64D;
    }

    public static FoodSharingMachineMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        BlockPos terminalPos = null;
        // The terminal position is optional: a flag is read only if bytes remain, and a true flag
        // is followed by the position.
        if (buffer.isReadable() && buffer.readBoolean()) terminalPos = buffer.m_130135_();
        Container container = inventory.f_35978_.m_9236_().m_7702_(pos) instanceof FoodSharingMachineBlockEntity machine
            ? machine
            : new SimpleContainer(MACHINE_SLOTS);
        // Seven data values, matching the block entity's data count and the getter indices below.
        return new FoodSharingMachineMenu(id, inventory, container, new SimpleContainerData(7), pos, terminalPos);
    }

    public FoodSharingMachineMenu(int id, Inventory inventory, FoodSharingMachineBlockEntity machine, ContainerData data) {
        this(id, inventory, machine, data, machine.m_58899_(), null);
    }

    public FoodSharingMachineMenu(int id, Inventory inventory, FoodSharingMachineBlockEntity machine, ContainerData data, BlockPos terminalPos) {
        this(id, inventory, machine, data, machine.m_58899_(), terminalPos);
    }

    private FoodSharingMachineMenu(
        int id,
        Inventory inventory,
        Container machine,
        ContainerData data,
        BlockPos blockPos,
        @Nullable BlockPos terminalPos
    ) {
        super(MysticaCrops.FOOD_SHARING_MACHINE_MENU.get(), id);
        this.terminalPos = terminalPos;
        // Checks that the container has at least twenty slots and the data at least seven values
        // before any slots are added.
        m_38869_(machine, MACHINE_SLOTS);
        m_38886_(data, 7);
        this.machine = machine;
        this.data = data;
        this.blockPos = blockPos;
        // Pairs with the m_5785_ call in the close handler, so the machine sees each opening
        // player close as well.
        machine.m_5856_(inventory.f_35978_);

        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 5; x++) {
                // Slots are numbered row by row; for example, row 2, column 3 is slot 13, drawn at
                // (62, 54).
                int slot = y * 5 + x;
                m_38897_(new Slot(machine, slot, 8 + x * 18, 18 + y * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return machine.m_7013_(slot, stack);
                    }
                });
            }
        }
        for (int y = 0; y < 3; y++) {
            // Menu indices 20 to 46 map to inventory slots 9 to 35, and indices 47 to 55 hold the
            // hotbar at y 178. The quick-move code depends on this order.
            for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x + y * 9 + 9, 8 + x * 18, 120 + y * 18));
        }
        for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, 8 + x * 18, 178));
        // Registers the seven values for syncing, so the client copy behind the getters stays
        // current.
        m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        if (terminalPos != null) {
            if (!player.m_9236_().m_8055_(terminalPos).m_60713_(MysticaCrops.FOOD_SHARING_TERMINAL.get())
                || !near(player, terminalPos)) {
                return false;
            }
            // On the server, the machine's chunk is loaded first, because a remote machine may be
            // in an unloaded chunk. The chunk coordinate comes from a shift by 4; for example, x =
            // -17 gives chunk -2.
            if (!player.m_9236_().f_46443_ && player.m_9236_() instanceof ServerLevel server) {
                server.m_6325_(blockPos.m_123341_() >> 4, blockPos.m_123343_() >> 4);
                return server.m_7702_(blockPos) instanceof FoodSharingMachineBlockEntity;
            }
            // On the client, only the terminal block and distance checks apply.
            return true;
        }
        return machine.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Shift-click moves machine items into the player slots, filling from the end, and moves
        // player items into machine slots 0 to 19. It returns empty when nothing could be moved.
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(stack, MACHINE_SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, MACHINE_SLOTS, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied source slot is cleared; otherwise it is marked changed. The copy taken before
        // the move is what the method returns.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        machine.m_5785_(player);
    }

    public BlockPos getBlockPos() { return blockPos; }
    /**
     * Data indices 0 to 6 must match the order in which the block entity fills its seven values.
     */
    public int getStoredItemCount() { return data.m_6413_(0); }
    public boolean isRunning() { return data.m_6413_(1) != 0; }
    public boolean isContinuous() { return data.m_6413_(2) != 0; }
    public int getRemainingSeconds() { return data.m_6413_(3); }
    public int getPreheatSeconds() { return data.m_6413_(4); }
    public int getIntervalSeconds() { return data.m_6413_(5); }
    public int getVisualState() { return data.m_6413_(6); }
}
