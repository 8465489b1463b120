/*
 * Holds one machine's summary for the terminal list and writes itself field by field, with encode
 * and decode using the same order.
 */
package com.belbenia.mysticacrops.network;

import net.minecraft.network.FriendlyByteBuf;

/** One row of the Food Terminal machine list. */
public record FoodTerminalRow(int displayId, boolean running, boolean continuous, int intervalSeconds, int storedCount) {

    /**
     * Reads display ID, running, continuous, interval seconds and stored count; adding or moving a
     * field means changing encode to match.
     */
    public static FoodTerminalRow decode(FriendlyByteBuf buffer) {
        return new FoodTerminalRow(
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.m_130242_(),
                buffer.m_130242_()
        );
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(displayId);
        buffer.writeBoolean(running);
        buffer.writeBoolean(continuous);
        buffer.m_130130_(intervalSeconds);
        buffer.m_130130_(storedCount);
    }
}
