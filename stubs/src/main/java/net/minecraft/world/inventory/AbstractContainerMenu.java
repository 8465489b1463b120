// Plain stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu, made because the real game can't be had here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The slots and int values behind an open screen. The server menu pushes what changed to its
 * client copy ({@link #clientMenu}) on each {@link #m_38946_()}.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int containerId;
    /** Host: the client copy NetworkHooks made; null on the client side itself. */
    public AbstractContainerMenu clientMenu;
    private final MenuType<?> type;
    private final List<ContainerData> data = new ArrayList<>();
    // What the client copy was last sent; null entries have never been sent.
    private final List<ItemStack> sentStacks = new ArrayList<>();
    private final List<int[]> sentData = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.type = type;
        this.containerId = id;
    }

    /** Host: the type whose factory builds this menu's client copy. */
    public MenuType<?> menuType() {
        return type;
    }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) {
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
        }
    }

    protected static void m_38886_(ContainerData data, int count) {
        if (data.m_6499_() < count) {
            throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + count);
        }
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData values) {
        data.add(values);
    }

    public abstract boolean m_6875_(Player player);

    /** Shift-click on a slot; returns what was moved, or empty when nothing more can move. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** Called when the menu closes. No stack is carried on the cursor here, so nothing to hand back. */
    public void m_6877_(Player player) {
    }

    /** Sends changed slots and data values to the client copy. */
    public void m_38946_() {
        syncToClient();
    }

    /** Host: the copy itself, which subclasses' broadcast overrides cannot skip or extend. */
    public final void syncToClient() {
        AbstractContainerMenu client = clientMenu;
        if (client == null) return;
        while (sentStacks.size() < f_38839_.size()) sentStacks.add(null);
        for (int i = 0; i < f_38839_.size() && i < client.f_38839_.size(); i++) {
            Slot slot = f_38839_.get(i);
            ItemStack stack = slot.m_7993_();
            ItemStack sent = sentStacks.get(i);
            if (sent != null && sameStack(sent, stack)) continue;
            ItemStack copy = stack.m_41777_();
            sentStacks.set(i, copy);
            Slot clientSlot = client.f_38839_.get(i);
            // A client menu that found the very same container already shows the change.
            if (clientSlot.container != slot.container) clientSlot.m_5852_(copy.m_41777_());
        }
        for (int d = 0; d < data.size() && d < client.data.size(); d++) {
            ContainerData values = data.get(d);
            ContainerData clientValues = client.data.get(d);
            if (sentData.size() <= d) sentData.add(null);
            int count = Math.min(values.m_6499_(), clientValues.m_6499_());
            int[] sent = sentData.get(d);
            if (sent == null) {
                sent = new int[count];
                sentData.set(d, sent);
                for (int j = 0; j < count; j++) clientValues.m_8050_(j, sent[j] = values.m_6413_(j));
                continue;
            }
            for (int j = 0; j < count; j++) {
                int value = values.m_6413_(j);
                if (value != sent[j]) clientValues.m_8050_(j, sent[j] = value);
            }
        }
    }

    /**
     * Host: a shift-click, repeated while it keeps moving the same item out of the slot, as a
     * full stack can take several passes. Inactive slots cannot be clicked.
     */
    public void quickMove(Player player, int index) {
        if (index < 0 || index >= f_38839_.size() || !f_38839_.get(index).m_6659_()) return;
        Slot slot = f_38839_.get(index);
        for (ItemStack moved = m_7648_(player, index);
             !moved.m_41619_() && slot.m_6657_() && ItemStack.m_150942_(moved, slot.m_7993_());
             moved = m_7648_(player, index)) {
            // Each pass either moves more or returns empty, which ends the loop.
        }
    }

    /**
     * Moves as much of {@code stack} as fits into slots [start, end): first onto matching stacks,
     * then into empty slots that accept it. The stack shrinks by what moved; true if any did.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean fromEnd) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(fromEnd ? end - 1 - n : start + n);
                ItemStack held = slot.m_7993_();
                if (held.m_41619_() || !ItemStack.m_150942_(held, stack)) continue;
                int room = slot.maxStackSize(held) - held.m_41613_();
                if (room <= 0) continue;
                int move = Math.min(room, stack.m_41613_());
                held.m_41769_(move);
                stack.m_41774_(move);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(fromEnd ? end - 1 - n : start + n);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            int move = Math.min(slot.maxStackSize(stack), stack.m_41613_());
            if (move <= 0) continue;
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(move);
            stack.m_41774_(move);
            slot.m_5852_(placed);
            moved = true;
        }
        return moved;
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41613_() == b.m_41613_() && ItemStack.m_150942_(a, b);
    }
}
