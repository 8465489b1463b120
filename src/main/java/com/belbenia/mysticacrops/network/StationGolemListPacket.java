/*
 * Sends a station's golem rows to the client, where ClientPacketHandler.applyStationGolems
 * receives them with the station position on the client's main thread. The encoding is a row count
 * followed by each StationGolemRow's own bytes. decode rebuilds the list in the same order, so a
 * count of zero gives an empty list.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-to-client payload with the golem list of a station. */
public record StationGolemListPacket(BlockPos pos, List<StationGolemRow> rows) {

    public static void encode(StationGolemListPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.rows.size());
        for (StationGolemRow row : packet.rows) {
            row.encode(buffer);
        }
    }

    public static StationGolemListPacket decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        // decode reads exactly this many rows, so the count encode wrote must match the rows that
        // follow.
        int count = buffer.m_130242_();
        List<StationGolemRow> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(StationGolemRow.decode(buffer));
        }
        return new StationGolemListPacket(pos, rows);
    }

    public static void handle(StationGolemListPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.applyStationGolems(packet.pos, packet.rows)
        ));
        context.setPacketHandled(true);
    }
}
