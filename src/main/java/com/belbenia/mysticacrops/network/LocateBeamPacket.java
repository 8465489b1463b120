/*
 * Shows a locate beam on every client in one dimension. broadcast builds the packet on the server
 * and sends it through MysticaNetwork.CHANNEL to all players in the given level's dimension. Each
 * client decodes it and hands it to ClientPacketHandler.showLocateBeam on its main thread.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.client.ClientPacketHandler;
import com.belbenia.mysticacrops.locate.LocateColors;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Shows a locate beam over a world position for a limited time, identified by its key. */
public record LocateBeamPacket(String key, int entityId, double x, double y, double z, int color, int durationTicks) {

    /**
     * The color is masked to its low 24 bits before sending, so the top byte is dropped; for
     * example, 0xFF00FF00 goes out as 0x0000FF00. The duration always comes from
     * LocateColors.DURATION_TICKS, never from the caller.
     */
    public static void broadcast(
            ServerLevel level,
            String key,
            int entityId,
            double x,
            double y,
            double z,
            int color
    ) {
        MysticaNetwork.CHANNEL.send(
                PacketDistributor.DIMENSION.with(level::m_46472_),
                new LocateBeamPacket(key, entityId, x, y, z, color & 0xFFFFFF, LocateColors.DURATION_TICKS)
        );
    }

    /**
     * Seven fields in a fixed order: key, entity ID, the three coordinates, color, duration;
     * decode reads the same order.
     */
    public static void encode(LocateBeamPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.key);
        buffer.m_130130_(packet.entityId);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
        // Color is written as a full four-byte int, matching the readInt in decode.
        buffer.writeInt(packet.color);
        buffer.m_130130_(packet.durationTicks);
    }

    public static LocateBeamPacket decode(FriendlyByteBuf buffer) {
        return new LocateBeamPacket(
                buffer.m_130277_(),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readInt(),
                buffer.m_130242_()
        );
    }

    public static void handle(LocateBeamPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.showLocateBeam(packet)
        ));
        context.setPacketHandled(true);
    }
}
