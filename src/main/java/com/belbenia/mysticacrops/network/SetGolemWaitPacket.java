/*
 * Sets how many seconds a harvester golem waits automatically, at a player's request. handle
 * checks the sender and finds the golem by entity ID. It applies the same distance and
 * canPlayerControl checks as the golem command packet, then stores the value and reports it back
 * to the player.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record SetGolemWaitPacket(int entityId, int seconds) {

    public static void encode(SetGolemWaitPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.seconds);
    }

    public static SetGolemWaitPacket decode(FriendlyByteBuf buffer) {
        return new SetGolemWaitPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(SetGolemWaitPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (!(entity instanceof HarvesterGolemEntity golem)) {
                return;
            }
            if (player.m_20280_(golem) > 64.0D || !golem.canPlayerControl(player)) {
                return;
            }
            // The message shows getAutoWaitSeconds read after the set, not packet.seconds, so the
            // player sees the value the golem actually holds.
            golem.setAutoWaitSeconds(packet.seconds, true);
            player.m_5661_(Component.m_237110_(
                    "message.mystica_crops.auto_wait_set",
                    golem.getAutoWaitSeconds()), true);
        });
        context.setPacketHandled(true);
    }
}
