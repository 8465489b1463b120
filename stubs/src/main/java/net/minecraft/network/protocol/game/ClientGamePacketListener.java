// Plain stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener, made because the real game can't be had here.
package net.minecraft.network.protocol.game;

/** The client side of the game connection, as a packet's listener type. */
public interface ClientGamePacketListener {
}
