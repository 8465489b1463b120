/*
 * Writes a block position and display id, and reads them back in the same order. On the server a
 * queued task checks the sender before calling HarvesterStationBlockEntity.recall. The checks run
 * in order: no sender, a level that is not a server level, distance to the station, then the block
 * entity type.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks a harvester station to recall the golem with the given display id. Only handled
 * when the sender is within reach of the station.
 */
public record StationRecallPacket(BlockPos pos, int displayId) {

    public static void encode(StationRecallPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        buf.m_130130_(p.displayId);
    }

    public static StationRecallPacket decode(FriendlyByteBuf buf) {
        // Reads the position first, then the display id, mirroring encode.
        return new StationRecallPacket(buf.m_130135_(), buf.m_130242_());
    }

    public static void handle(StationRecallPacket p, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            Level sendLevel = player.m_9236_();
            if (!(sendLevel instanceof ServerLevel level)) {
                return;
            }
            // Uses the same block-centre offset and the same 64.0 limit as StationLocatePacket, so
            // locating and recalling share one range rule.
            if (player.m_20275_(p.pos().m_123341_() + 0.5, p.pos().m_123342_() + 0.5, p.pos().m_123343_() + 0.5) > 64.0) {
                return;
            }
            BlockEntity be = level.m_7702_(p.pos());
            // A missing or different block entity at pos ends the task with no effect. The display
            // id goes to recall unchecked.
            if (be instanceof HarvesterStationBlockEntity station) {
                station.recall(level, p.displayId());
            }
        });
        context.setPacketHandled(true);
    }
}
