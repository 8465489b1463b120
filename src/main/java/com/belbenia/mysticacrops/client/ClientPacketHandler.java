/*
 * Client-side entry points that packet handlers call to act on the local game: opening the golem
 * screen, setting a machine's visual state, pushing row lists into an open screen and showing a
 * locate beam. Each method reads the client's state at call time and keeps none of its own.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.network.FoodTerminalRow;
import com.belbenia.mysticacrops.network.LocateBeamPacket;
import com.belbenia.mysticacrops.network.StationGolemRow;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    public static void openGolemScreen(int entityId) {
        Minecraft.m_91087_().m_91152_(new HarvesterGolemScreen(entityId));
    }

    /**
     * Does nothing when no level is loaded or the block entity at that position is not a food
     * sharing machine, so a packet for a removed block is dropped.
     */
    public static void applyFoodSharingVisual(BlockPos machinePos, int visualState) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != null
                && minecraft.f_91073_.m_7702_(machinePos) instanceof FoodSharingMachineBlockEntity machine) {
            machine.setClientVisualState(visualState);
        }
    }

    /**
     * Rows reach the screen only if a station screen is open for this exact position; otherwise
     * they are discarded, not queued.
     */
    public static void applyStationGolems(BlockPos stationPos, List<StationGolemRow> rows) {
        if (Minecraft.m_91087_().f_91080_ instanceof HarvesterStationScreen screen
                && screen.m_6262_().getBlockPos().equals(stationPos)) {
            screen.setRows(rows);
        }
    }

    public static void applyFoodTerminal(BlockPos terminalPos, List<FoodTerminalRow> rows) {
        if (Minecraft.m_91087_().f_91080_ instanceof FoodSharingTerminalScreen screen
                && screen.m_6262_().getBlockPos().equals(terminalPos)) {
            screen.setRows(rows);
        }
    }

    public static void showLocateBeam(LocateBeamPacket packet) {
        LocateBeamRenderer.show(packet);
    }
}
