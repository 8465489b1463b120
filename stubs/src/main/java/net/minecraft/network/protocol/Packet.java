// Plain stand-in for Minecraft's net.minecraft.network.protocol.Packet, made because the real game can't be had here.
package net.minecraft.network.protocol;

/** A message for a listener of type T; the host hands packets over directly. */
public interface Packet<T> {
}
