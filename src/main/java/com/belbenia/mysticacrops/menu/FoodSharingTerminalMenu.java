/*
 * Slotless menu that keeps a food sharing terminal screen open and feeds it machine listings. On
 * the server, each broadcast call counts syncDelay down, and every eleventh call sends the player
 * a FoodTerminalListPacket built from the level's FoodSharingRegistry. The first call sends
 * straight away. The menu stays valid only while the terminal block entity exists and the player
 * is within 8 blocks.
 */
package com.belbenia.mysticacrops.menu;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.entity.FoodSharingRegistry;
import com.belbenia.mysticacrops.block.entity.FoodSharingTerminalBlockEntity;
import com.belbenia.mysticacrops.network.FoodTerminalListPacket;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class FoodSharingTerminalMenu extends AbstractContainerMenu {
    /**
     * The column constants leave a 4-pixel gap between columns. For example, INV_X 36 + INV_W 46 +
     * 4 = RUN_X 86, and LOCATE_X 272 + 40 leaves an 8-pixel margin in the 320 width. The rows
     * start at 32, and six rows of 20 end at 152 of the 160 height.
     */
    public static final int IMAGE_WIDTH = 320;
    public static final int IMAGE_HEIGHT = 160;
    public static final int HEADER_Y = 18;
    public static final int ROW_Y = 32;
    public static final int ROW_HEIGHT = 20;
    public static final int VISIBLE_ROWS = 6;
    public static final int ID_X = 8;
    public static final int INV_X = 36;
    public static final int INV_W = 46;
    public static final int RUN_X = 86;
    public static final int RUN_W = 48;
    public static final int MODE_X = 138;
    public static final int MODE_W = 48;
    public static final int INTERVAL_X = 190;
    public static final int INTERVAL_W = 34;
    public static final int SAVE_X = 228;
    public static final int SAVE_W = 40;
    public static final int LOCATE_X = 272;
    public static final int LOCATE_W = 40;
    private static final int SYNC_INTERVAL = 10;

    private final BlockPos blockPos;
    private final Inventory inventory;
    private int syncDelay;

    public static FoodSharingTerminalMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buffer) {
        return new FoodSharingTerminalMenu(id, inventory, buffer.m_130135_());
    }

    public FoodSharingTerminalMenu(int id, Inventory inventory, FoodSharingTerminalBlockEntity terminal) {
        this(id, inventory, terminal.m_58899_());
    }

    private FoodSharingTerminalMenu(int id, Inventory inventory, BlockPos blockPos) {
        super(MysticaCrops.FOOD_SHARING_TERMINAL_MENU.get(), id);
        this.inventory = inventory;
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public void m_38946_() {
        super.m_38946_();
        if (!(inventory.f_35978_ instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) return;
        // Post-decrement: with syncDelay at 0 the test fails and a packet goes out. The value is
        // then reset to 10, so the next ten calls count down from 10 to 0 before the next send.
        if (syncDelay-- > 0) return;
        syncDelay = SYNC_INTERVAL;
        // If the terminal has been removed, the delay is still reset but no packet is sent.
        if (!(level.m_7702_(blockPos) instanceof FoodSharingTerminalBlockEntity)) return;
        MysticaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new FoodTerminalListPacket(blockPos, FoodSharingRegistry.get(level).collect(level)));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // There are no slots, so shift-click never moves anything.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_9236_().m_7702_(blockPos) instanceof FoodSharingTerminalBlockEntity
            && FoodSharingMachineMenu.near(player, blockPos);
    }
}
