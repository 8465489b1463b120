// Plain stand-in for Minecraft's net.minecraft.network.Connection, made because the real game can't be had here.
package net.minecraft.network;

/** The link a packet arrived on; client and server share one JVM here, so it carries nothing. */
public final class Connection {
}
