/*
 * Describes one golem in a station list and converts it to and from bytes. On decode its inventory
 * is always rebuilt as 27 slots, though only non-empty slots travel over the wire, each tagged
 * with its slot index.
 */
package com.belbenia.mysticacrops.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * One row of the station golem list: a golem's display ID, its distance, loaded status and
 * current storage contents.
 */
public record StationGolemRow(
        int displayId,
        int distanceMeters,
        boolean loaded,
        List<ItemStack> inventory
) {

    /**
     * Caps the slots encode sends and sets the size of the list decode rebuilds.
     */
    public static final int INVENTORY_SIZE = 27;

    /** Total items held across all inventory slots. */
    public int storedCount() {
        // Runs over the whole list, so on a decoded row it covers all 27 slots, empty ones
        // included.
        int total = 0;
        for (ItemStack stack : inventory) {
            total += stack.m_41613_();
        }
        return total;
    }

    public static StationGolemRow decode(FriendlyByteBuf buffer) {
        int displayId = buffer.m_130242_();
        int distanceMeters = buffer.readInt();
        boolean loaded = buffer.readBoolean();

        // Inventory is sent sparse (only non-empty slots) and rebuilt into a full slot list.
        int nonEmpty = buffer.m_130242_();
        // Example: a golem with stacks in slots 0 and 5 sends a count of 2, then slot 0 and its
        // stack, then slot 5 and its stack. Here 27 empty slots are made, and only those two are
        // replaced.
        List<ItemStack> inventory = new ArrayList<>();
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            inventory.add(ItemStack.f_41583_);
        }
        for (int i = 0; i < nonEmpty; i++) {
            // The slot index is one byte, which holds 0 to 26. An index outside the list still has
            // its stack read, so the buffer stays aligned, but the stack is discarded.
            int slot = buffer.readByte();
            ItemStack stack = buffer.m_130267_();
            if (slot >= 0 && slot < inventory.size()) {
                inventory.set(slot, stack);
            }
        }

        return new StationGolemRow(displayId, distanceMeters, loaded, inventory);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(displayId);
        buffer.writeInt(distanceMeters);
        buffer.writeBoolean(loaded);

        // Non-empty entries are counted first because the count must come before the slot and
        // stack pairs.
        int nonEmpty = 0;
        for (ItemStack stack : inventory) {
            if (!stack.m_41619_()) {
                nonEmpty++;
            }
        }
        buffer.m_130130_(nonEmpty);
        // Slots at or beyond INVENTORY_SIZE are never written, and every index below it fits in
        // the single byte written next.
        for (int slot = 0; slot < inventory.size() && slot < INVENTORY_SIZE; slot++) {
            ItemStack stack = inventory.get(slot);
            if (!stack.m_41619_()) {
                buffer.writeByte(slot);
                buffer.m_130055_(stack);
            }
        }
    }
}
