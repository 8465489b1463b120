// Plain stand-in for Forge's net.minecraftforge.network.PacketDistributor, made because the real game can't be had here.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/** Who a server-to-client message is for; each kind decides whether it reaches the one client's player. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, client) -> player == client);
    /** The one client sees the whole world its player is in, so it tracks every chunk of that level. */
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK =
            new PacketDistributor<>((chunk, client) -> chunk.getLevel() == client.m_9236_());
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>((dimension, client) -> client.m_9236_().m_46472_().equals(dimension));

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(client -> reaches.test(input.get(), client));
    }

    public static final class PacketTarget {
        private final Predicate<ServerPlayer> reaches;

        private PacketTarget(Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        /** Host: whether a client whose player is this one gets the message. */
        public boolean reaches(ServerPlayer clientPlayer) {
            return reaches.test(clientPlayer);
        }
    }
}
