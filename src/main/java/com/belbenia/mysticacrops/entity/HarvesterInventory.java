/*
 * Merges harvested stacks into a fixed slot list: insert first tops up matching stacks below their
 * limit, then fills empty slots, and returns whatever did not fit.
 */
package com.belbenia.mysticacrops.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class HarvesterInventory {
    private HarvesterInventory() {}

    /**
     * Limited by the room left and never negative: existing 60, incoming 10 and limit 64 give 4.
     */
    public static int transferableAmount(int existing, int incoming, int maxStackSize) {
        return Math.max(0, Math.min(incoming, maxStackSize - existing));
    }

    /** Inserts into existing stacks first, then empty slots, handling partial overflow. */
    public static ItemStack insert(NonNullList<ItemStack> destination, ItemStack input) {
        ItemStack remaining = input.m_41777_();
        for (ItemStack stack : destination) {
            if (remaining.m_41619_()) {
                break;
            }
            if (stack.m_41619_() || !ItemStack.m_150942_(stack, remaining)
                    || stack.m_41613_() >= stack.m_41741_()) {
                continue;
            }
            int moved = transferableAmount(stack.m_41613_(), remaining.m_41613_(),
                    stack.m_41741_());
            stack.m_41769_(moved);
            remaining.m_41774_(moved);
        }
        for (int slot = 0; slot < destination.size() && !remaining.m_41619_(); slot++) {
            if (!destination.get(slot).m_41619_()) {
                continue;
            }
            // Each empty slot takes at most one stack's limit, so 100 items with limit 64 place 64
            // and carry 36 to the next empty slot.
            int moved = Math.min(remaining.m_41613_(), remaining.m_41741_());
            ItemStack placed = remaining.m_41777_();
            placed.m_41764_(moved);
            destination.set(slot, placed);
            remaining.m_41774_(moved);
        }
        return remaining;
    }
}
