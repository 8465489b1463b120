/*
 * Carries a single entity id from server to client. encode and decode must read and write that one
 * value with matching calls. handle queues the work on the receiving side and runs it only on the
 * client dist. The nested supplier means the client handler is referenced only when the dist is
 * the client.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-to-client order to open the screen of the golem with this entity id. */
public record OpenGolemScreenPacket(int entityId) {

    public static void encode(OpenGolemScreenPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
    }

    public static OpenGolemScreenPacket decode(FriendlyByteBuf buffer) {
        return new OpenGolemScreenPacket(buffer.m_130242_());
    }

    public static void handle(OpenGolemScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.openGolemScreen(packet.entityId)
        ));
        // The packet is marked handled as soon as the work is queued, before that work has run.
        context.setPacketHandled(true);
    }
}
