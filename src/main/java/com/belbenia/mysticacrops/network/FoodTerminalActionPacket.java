/*
 * Applies an action chosen in the Food Terminal list to the machine behind a display ID. handle
 * first confirms that the sender is a player, that a FoodSharingTerminalBlockEntity stands at
 * terminalPos, and that FoodSharingMachineMenu.near accepts the player for it. Only then is the
 * display ID resolved through FoodSharingRegistry to a machine position and that chunk loaded. The
 * meaning of value depends on the action: seconds for SET_INTERVAL, a beam color for LOCATE, and
 * unused otherwise. OPEN opens the machine's menu from afar, passing the terminal position into
 * the menu and its extra data.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineRules;
import com.belbenia.mysticacrops.block.entity.FoodSharingRegistry;
import com.belbenia.mysticacrops.block.entity.FoodSharingTerminalBlockEntity;
import com.belbenia.mysticacrops.locate.LocateColors;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Player actions from the Food Terminal list screen (open / start / pause / mode / interval / locate),
 * targeting a specific machine by display ID. Handled on the server.
 */
public record FoodTerminalActionPacket(BlockPos terminalPos, int displayId, Action action, int value) {

    public enum Action {
        OPEN, START, PAUSE, TIMED, CONTINUOUS, SET_INTERVAL, LOCATE
    }

    /**
     * Wire order: terminal position, display ID, action, value; decode reads them in exactly this
     * order.
     */
    public static void encode(FoodTerminalActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.terminalPos);
        buffer.m_130130_(packet.displayId);
        buffer.m_130068_(packet.action);
        buffer.m_130130_(packet.value);
    }

    public static FoodTerminalActionPacket decode(FriendlyByteBuf buffer) {
        return new FoodTerminalActionPacket(
                buffer.m_130135_(),
                buffer.m_130242_(),
                buffer.m_130066_(Action.class),
                buffer.m_130242_()
        );
    }

    public static void handle(FoodTerminalActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // Range is judged against the terminal, not the machine, so a player at the terminal
            // can act on any machine the registry knows.
            if (!(serverLevel.m_7702_(packet.terminalPos) instanceof FoodSharingTerminalBlockEntity)
                    || !FoodSharingMachineMenu.near(player, packet.terminalPos)) {
                return;
            }

            FoodSharingRegistry registry = FoodSharingRegistry.get(serverLevel);
            // An unknown display ID gives an empty result, and the request is dropped.
            BlockPos machinePos = registry.find(packet.displayId).orElse(null);
            if (machinePos == null) {
                return;
            }

            // Make sure the machine's chunk is loaded.
            serverLevel.m_6325_(machinePos.m_123341_() >> 4, machinePos.m_123343_() >> 4);

            BlockEntity blockEntity = serverLevel.m_7702_(machinePos);
            // Nothing is applied to the world in this case; the registry cleanup is the only
            // effect of the request.
            if (!(blockEntity instanceof FoodSharingMachineBlockEntity machine)) {
                // Stale registry entry: the machine is gone.
                registry.unregister(machinePos);
                return;
            }

            switch (packet.action) {
                // The menu is built on the server with the live machine, its menuData and the
                // terminal position. The bytes written in the last lambda are the extra data the
                // client side reads to build its copy, so their order (machine position, true,
                // terminal position) must match that reader.
                case OPEN -> NetworkHooks.openScreen(
                        player,
                        new SimpleMenuProvider(
                                (windowId, inventory, p) -> new FoodSharingMachineMenu(
                                        windowId,
                                        inventory,
                                        machine,
                                        machine.menuData(),
                                        packet.terminalPos
                                ),
                                machine.m_5446_()
                        ),
                        buffer -> {
                            buffer.m_130064_(machinePos);
                            buffer.writeBoolean(true);
                            buffer.m_130064_(packet.terminalPos);
                        }
                );
                case START -> machine.setRunning(true);
                case PAUSE -> machine.setRunning(false);
                case TIMED -> machine.setContinuous(false);
                case CONTINUOUS -> machine.setContinuous(true);
                // Same interval rule as the direct machine packet; an invalid value is ignored.
                case SET_INTERVAL -> {
                    if (FoodSharingMachineRules.isValidIntervalSeconds(packet.value)) {
                        machine.setIntervalSeconds(packet.value);
                    }
                }
                // Colors outside LocateColors' allowed set send nothing. The beam key is
                // "machine:" followed by the position's m_121878_ value, and -1 fills the entity
                // ID slot. The beam sits half a block in on the first and third coordinates and
                // one block up on the second.
                case LOCATE -> {
                    if (LocateColors.isAllowed(packet.value)) {
                        LocateBeamPacket.broadcast(
                                serverLevel, "machine:" + machinePos.m_121878_(), -1,
                                machinePos.m_123341_() + 0.5, machinePos.m_123342_() + 1.0, machinePos.m_123343_() + 0.5,
                                packet.value);
                    }
                }
            }
        });

        context.setPacketHandled(true);
    }
}
