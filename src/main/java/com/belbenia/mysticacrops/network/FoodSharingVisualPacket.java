/*
 * Tells clients to update the look of the food-sharing machine at a position. The state travels as
 * a single byte, so only values from -128 to 127 come back unchanged; for example, 200 is read
 * back as -56. handle passes the position and state to ClientPacketHandler on the client's main
 * thread.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client signal for the food-sharing machine's visual state.
 */
public record FoodSharingVisualPacket(BlockPos pos, int state) {

    public static void encode(FoodSharingVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.writeByte(packet.state);
    }

    public static FoodSharingVisualPacket decode(FriendlyByteBuf buffer) {
        return new FoodSharingVisualPacket(buffer.m_130135_(), buffer.readByte());
    }

    public static void handle(FoodSharingVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier means the client-only handler is reached only when this runs on the
        // client dist.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.applyFoodSharingVisual(packet.pos, packet.state)
        ));
        context.setPacketHandled(true);
    }
}
