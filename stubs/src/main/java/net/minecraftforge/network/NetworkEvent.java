// Plain stand-in for Forge's net.minecraftforge.network.NetworkEvent, made because the real game can't be had here.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    /** What a message handler learns about its delivery. */
    public static final class Context {
        private final ServerPlayer sender;

        /** Host: sender is the sending player for messages to the server, null for messages to the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The host delivers on the receiving side's own thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing here reads the flag: every message reaches its one handler. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
