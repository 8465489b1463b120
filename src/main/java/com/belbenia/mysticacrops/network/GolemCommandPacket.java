/*
 * Carries a golem command from a player to the server, naming the golem by entity ID. handle looks
 * the entity up in the sender's level. It applies the command only if the entity is a
 * HarvesterGolemEntity, the distance value compared against 64.0 does not exceed it, and
 * canPlayerControl accepts the player.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * The command travels as a GolemCommand enum constant, so that enum must match on both sides.
 */
public record GolemCommandPacket(int entityId, GolemCommand command) {

    public static void encode(GolemCommandPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130068_(packet.command);
    }

    public static GolemCommandPacket decode(FriendlyByteBuf buffer) {
        return new GolemCommandPacket(buffer.m_130242_(), buffer.m_130066_(GolemCommand.class));
    }

    public static void handle(GolemCommandPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // An ID that names no entity, or an entity of another kind, ends the request without
            // reply.
            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (!(entity instanceof HarvesterGolemEntity golem)) {
                return;
            }
            if (player.m_20280_(golem) > 64.0D || !golem.canPlayerControl(player)) {
                return;
            }

            golem.applyCommand(packet.command, player);
        });
        context.setPacketHandled(true);
    }
}
