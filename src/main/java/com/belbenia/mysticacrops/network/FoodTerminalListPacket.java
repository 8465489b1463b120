/*
 * Sends the Food Terminal's machine rows for a terminal position to the client, which passes them
 * to ClientPacketHandler.applyFoodTerminal on its main thread. The list is framed by its size
 * followed by each row's own encoding, so an empty list is just a count of zero with nothing after
 * it.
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

/**
 * Server-to-client payload with the current list of food-sharing machines for the Food Terminal.
 */
public record FoodTerminalListPacket(BlockPos pos, List<FoodTerminalRow> rows) {

    /**
     * Rows are written in list order, and decode appends them in that same order, so the client
     * sees the server's ordering.
     */
    public static void encode(FoodTerminalListPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.rows.size());
        for (FoodTerminalRow row : packet.rows) {
            row.encode(buffer);
        }
    }

    public static FoodTerminalListPacket decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        // The loop reads exactly this many rows, so it must equal the number encode wrote, or the
        // reads run past the rows.
        int count = buffer.m_130242_();
        List<FoodTerminalRow> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(FoodTerminalRow.decode(buffer));
        }
        return new FoodTerminalListPacket(pos, rows);
    }

    public static void handle(FoodTerminalListPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.applyFoodTerminal(packet.pos, packet.rows)
        ));
        context.setPacketHandled(true);
    }
}
