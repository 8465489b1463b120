/*
 * Defines the mod's single network channel and registers each packet type on it with its encoder,
 * decoder and handler. Client and server accept each other only when both report the same protocol
 * version string.
 */
package com.belbenia.mysticacrops.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MysticaNetwork {

    /**
     * Both version checks compare against this string with equals, so a peer reporting any other
     * string is rejected.
     */
    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("mystica_crops", "main"),
            () -> VERSION,
            clientVersion -> VERSION.equals(clientVersion),
            serverVersion -> VERSION.equals(serverVersion)
    );

    private MysticaNetwork() {
    }

    /**
     * IDs come from position in this sequence, from 0 for GolemCommandPacket to 10 for
     * LocateBeamPacket. Client and server must therefore register the same classes in the same
     * order, and inserting a packet in the middle shifts every ID after it. Appending at the end
     * leaves existing IDs unchanged.
     */
    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, GolemCommandPacket.class, GolemCommandPacket::encode, GolemCommandPacket::decode, GolemCommandPacket::handle);
        CHANNEL.registerMessage(id++, OpenGolemScreenPacket.class, OpenGolemScreenPacket::encode, OpenGolemScreenPacket::decode, OpenGolemScreenPacket::handle);
        CHANNEL.registerMessage(id++, FoodSharingMachinePacket.class, FoodSharingMachinePacket::encode, FoodSharingMachinePacket::decode, FoodSharingMachinePacket::handle);
        CHANNEL.registerMessage(id++, SetGolemWaitPacket.class, SetGolemWaitPacket::encode, SetGolemWaitPacket::decode, SetGolemWaitPacket::handle);
        CHANNEL.registerMessage(id++, FoodSharingVisualPacket.class, FoodSharingVisualPacket::encode, FoodSharingVisualPacket::decode, FoodSharingVisualPacket::handle);
        CHANNEL.registerMessage(id++, StationGolemListPacket.class, StationGolemListPacket::encode, StationGolemListPacket::decode, StationGolemListPacket::handle);
        CHANNEL.registerMessage(id++, StationRecallPacket.class, StationRecallPacket::encode, StationRecallPacket::decode, StationRecallPacket::handle);
        CHANNEL.registerMessage(id++, FoodTerminalListPacket.class, FoodTerminalListPacket::encode, FoodTerminalListPacket::decode, FoodTerminalListPacket::handle);
        CHANNEL.registerMessage(id++, FoodTerminalActionPacket.class, FoodTerminalActionPacket::encode, FoodTerminalActionPacket::decode, FoodTerminalActionPacket::handle);
        CHANNEL.registerMessage(id++, StationLocatePacket.class, StationLocatePacket::encode, StationLocatePacket::decode, StationLocatePacket::handle);
        // The last call uses id without incrementing because nothing follows it; a registration
        // added after it needs id++ here.
        CHANNEL.registerMessage(id, LocateBeamPacket.class, LocateBeamPacket::encode, LocateBeamPacket::decode, LocateBeamPacket::handle);
    }
}
