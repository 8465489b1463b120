/*
 * Carries a player's request to change one food-sharing machine and applies it on the server.
 * encode and decode write and read the block position, action and value in one fixed order. handle
 * then runs on the server's main thread. It checks that the sender is within range of the block or
 * has that machine's menu open, loads the chunk, and forwards the action to the machine's block
 * entity. value is read only for SET_INTERVAL, where it is a number of seconds that must pass
 * FoodSharingMachineRules before it is applied.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineRules;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * A player requesting an action on a food-sharing machine: start, pause, switch mode, or change
 * the interval. Handled on the server.
 */
public record FoodSharingMachinePacket(BlockPos pos, Action action, int value) {

    /**
     * encode and decode both use this enum, so its constant list must match on client and server.
     */
    public enum Action {
        START,
        PAUSE,
        TIMED_MODE,
        CONTINUOUS_MODE,
        SET_INTERVAL
    }

    /**
     * Field order here is the wire format: pos, then action, then value. decode must read the same
     * three in the same order, or every later field shifts.
     */
    public static void encode(FoodSharingMachinePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130068_(packet.action);
        buffer.m_130130_(packet.value);
    }

    public static FoodSharingMachinePacket decode(FriendlyByteBuf buffer) {
        return new FoodSharingMachinePacket(
                buffer.m_130135_(),
                buffer.m_130066_(Action.class),
                buffer.m_130242_()
        );
    }

    /**
     * enqueueWork defers the checks and changes below to the main thread, and the packet is marked
     * handled right away, so they run after this method has returned.
     */
    public static void handle(FoodSharingMachinePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means the packet did not come from a player, so there is no one to
            // check range against.
            if (player == null) {
                return;
            }

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // Measures to the center of the block, hence the 0.5 added to each coordinate; a
            // result above 64.0 counts as out of range.
            boolean closeEnough = player.m_20275_(
                    packet.pos.m_123341_() + 0.5,
                    packet.pos.m_123342_() + 0.5,
                    packet.pos.m_123343_() + 0.5
            ) <= 64.0;

            // A second way in: the player field checked here holds a FoodSharingMachineMenu for
            // this same position, and that menu's m_6875_ check passes. This lets a machine screen
            // opened from a Food Terminal send actions from far away.
            boolean hasMachineOpen = player.f_36096_ instanceof FoodSharingMachineMenu menu
                    && packet.pos.equals(menu.getBlockPos())
                    && menu.m_6875_(player);

            // The request is dropped only when both checks fail; either one alone is enough.
            if (!closeEnough && !hasMachineOpen) {
                return;
            }

            // Make sure the machine's chunk is loaded, once the player may reach it.
            serverLevel.m_6325_(packet.pos.m_123341_() >> 4, packet.pos.m_123343_() >> 4);

            // The chunk is loaded first so this lookup can find the block entity; any other block
            // at pos, or none, ends the request silently.
            BlockEntity blockEntity = serverLevel.m_7702_(packet.pos);
            if (!(blockEntity instanceof FoodSharingMachineBlockEntity machine)) {
                return;
            }

            // Each action changes one setting: START and PAUSE both go through setRunning, and the
            // two mode actions go through setContinuous.
            switch (packet.action) {
                case START -> machine.setRunning(true);
                case PAUSE -> machine.setRunning(false);
                case TIMED_MODE -> machine.setContinuous(false);
                case CONTINUOUS_MODE -> machine.setContinuous(true);
                case SET_INTERVAL -> {
                    // An interval that fails the rules check is ignored without reply, so the
                    // machine keeps its previous interval.
                    if (FoodSharingMachineRules.isValidIntervalSeconds(packet.value)) {
                        machine.setIntervalSeconds(packet.value);
                    }
                }
            }
        });

        context.setPacketHandled(true);
    }
}
