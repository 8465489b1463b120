/*
 * Holds up to twenty slots of tagged food and, while running, drops one randomly chosen stored
 * item at a time as an item entity above the block. It drops either once per configured interval
 * or every few ticks in continuous mode. Items arrive through insert, the container slot methods
 * and an insert-only item handler capability, and each change marks the entity dirty and pushes a
 * block update so clients reload the saved tag. serverTick drives the cycle in a fixed order:
 * preheat countdown, stop-when-empty, then the continuous cooldown or the interval countdown. The
 * visual state comes from FoodSharingMachineRules and is sent by packet only when it changes,
 * while the menu reads seven read-only values through data.
 */
package com.belbenia.mysticacrops.block.entity;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;
import com.belbenia.mysticacrops.network.FoodSharingVisualPacket;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FoodSharingMachineBlockEntity extends BaseContainerBlockEntity {
    public static final int SLOT_COUNT = 20;
    public static final int DEFAULT_INTERVAL_SECONDS = 30;
    public static final int MIN_INTERVAL_SECONDS = 5;
    public static final int MAX_INTERVAL_SECONDS = 3600;
    public static final int PREHEAT_TICKS = 100;
    public static final int CONTINUOUS_COOLDOWN_TICKS = 10;
    /**
     * insert, insertIntoSlot, m_6836_ and the handler's isItemValid all reject stacks outside this
     * item tag, through isAllowedFood.
     */
    public static final TagKey<Item> ALLOWED_ITEMS = TagKey.m_203882_(
            Registries.f_256913_,
            new ResourceLocation("mystica_crops", "food_sharing_items")
    );
    /**
     * Visual codes are not in countdown order: the five- and four-second states use 6 and 7, so
     * compare against the constants rather than by numeric range.
     */
    public static final int VISUAL_STOPPED = 0;
    public static final int VISUAL_WAITING = 1;
    public static final int VISUAL_COUNTDOWN_3 = 2;
    public static final int VISUAL_COUNTDOWN_2 = 3;
    public static final int VISUAL_COUNTDOWN_1 = 4;
    public static final int VISUAL_PULSE = 5;
    public static final int VISUAL_COUNTDOWN_5 = 6;
    public static final int VISUAL_COUNTDOWN_4 = 7;

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
    private boolean running;
    private boolean continuous;
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    /**
     * Counted in ticks at 20 per second, so the default 30 seconds gives 600.
     */
    private int remainingTicks = DEFAULT_INTERVAL_SECONDS * 20;
    /**
     * serverTick counts this down whether or not the machine is running, so a freshly placed
     * machine spends its first 100 ticks (5 seconds) in preheat.
     */
    private int preheatTicks = PREHEAT_TICKS;
    private int continuousCooldown;
    /**
     * Set to 8 by each dispense and by block event 1; while positive, the visual state is
     * VISUAL_PULSE.
     */
    private int pulseTicks;
    /**
     * Starts at -1, which no visual state uses, so the first syncVisualState always sends a
     * packet.
     */
    private int lastVisualState = -1;
    /**
     * Client-side copy, filled from FoodSharingVisualPacket through setClientVisualState or from
     * the loaded tag.
     */
    private int clientVisualState;
    /**
     * Not saved, so each new instance registers its position with FoodSharingRegistry once, on its
     * first server tick.
     */
    private boolean indexed;
    private LazyOptional<IItemHandler> inputHandler = LazyOptional.of(InputOnlyHandler::new);

    /**
     * The setter ignores writes, so the menu can only read these seven values. Indexes 3 and 4
     * round ticks up to whole seconds: 21 ticks gives 2, 20 gives 1, 0 gives 0.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> getStoredItemCount();
                case 1 -> running ? 1 : 0;
                case 2 -> continuous ? 1 : 0;
                case 3 -> (remainingTicks + 19) / 20;
                case 4 -> (preheatTicks + 19) / 20;
                case 5 -> intervalSeconds;
                case 6 -> getVisualState();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return 7;
        }
    };

    public FoodSharingMachineBlockEntity(BlockPos pos, BlockState state) {
        super(MysticaCrops.FOOD_SHARING_MACHINE_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.mystica_crops.food_sharing_machine");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        return new FoodSharingMachineMenu(containerId, inventory, this, data);
    }

    /**
     * Restarts both the preheat and a full interval, so any call delays the next interval drop by
     * 5 seconds plus the interval.
     */
    public void beginPreheat() {
        preheatTicks = PREHEAT_TICKS;
        remainingTicks = intervalSeconds * 20;
        changedAndSync();
    }

    public boolean isAllowedFood(ItemStack stack) {
        return !stack.m_41619_() && stack.m_204117_(ALLOWED_ITEMS);
    }

    /**
     * Works on a copy, so the caller's stack is never changed. Slots fill from 0 upward, each one
     * merging into a matching stack or taking an empty slot, until nothing is left. The return
     * value is what did not fit, or the original stack itself when it is not allowed food.
     */
    public ItemStack insert(ItemStack stack) {
        if (!isAllowedFood(stack)) {
            return stack;
        }
        ItemStack remaining = stack.m_41777_();
        for (int slot = 0; slot < SLOT_COUNT && !remaining.m_41619_(); slot++) {
            remaining = insertIntoSlot(slot, remaining, false);
        }
        // A smaller remaining count means at least one item was stored, and adding food to a
        // running machine restarts its preheat.
        if (running && remaining.m_41613_() < stack.m_41613_()) {
            beginPreheat();
        }
        return remaining;
    }

    /**
     * When simulate is true, the method only computes the remainder and leaves the slots
     * untouched; the item handler relies on this. The cap is the smaller of m_6893_() and the
     * incoming stack's maximum, lowered further by the existing stack's maximum. Example: existing
     * 60, cap 64, incoming 10 gives accepted 4, and a stack of 6 is returned.
     */
    private ItemStack insertIntoSlot(int slot, ItemStack stack, boolean simulate) {
        if (slot < 0 || slot >= SLOT_COUNT || !isAllowedFood(stack)) {
            return stack;
        }
        ItemStack existing = items.get(slot);
        int limit = Math.min(m_6893_(), stack.m_41741_());
        if (!existing.m_41619_()) {
            // A slot holding a stack that fails this comparison with the incoming stack refuses it
            // entirely.
            if (!ItemStack.m_150942_(existing, stack)) {
                return stack;
            }
            limit = Math.min(limit, existing.m_41741_());
        }
        int accepted = Math.min(stack.m_41613_(), limit - existing.m_41613_());
        // Zero or less means the slot is already at its cap.
        if (accepted <= 0) {
            return stack;
        }
        ItemStack remainder = stack.m_41777_();
        remainder.m_41774_(accepted);
        if (!simulate) {
            if (existing.m_41619_()) {
                // Stores a fresh copy so the slot never shares the caller's instance.
                ItemStack inserted = stack.m_41777_();
                inserted.m_41764_(accepted);
                items.set(slot, inserted);
            } else {
                existing.m_41769_(accepted);
            }
            changedAndSync();
        }
        return remainder;
    }

    /**
     * Starting an empty machine is refused, and running stays false. Starting a machine that has
     * items begins preheat; stopping only syncs.
     */
    public void setRunning(boolean value) {
        if (value && m_7983_()) {
            running = false;
            changedAndSync();
            return;
        }
        running = value;
        if (running) {
            beginPreheat();
        } else {
            changedAndSync();
        }
    }

    public void setContinuous(boolean value) {
        boolean changed = continuous != value;
        continuous = value;
        // Every call resets the cooldown, even when the mode is unchanged, so the first continuous
        // drop waits 10 ticks after preheat.
        continuousCooldown = CONTINUOUS_COOLDOWN_TICKS;
        // Leaving continuous mode with an expired countdown restarts a full interval, so an
        // interval drop does not fire on the next tick.
        if (!continuous && remainingTicks <= 0) {
            remainingTicks = intervalSeconds * 20;
        }
        if (changed && running) {
            beginPreheat();
        } else {
            changedAndSync();
        }
    }

    public void setIntervalSeconds(int seconds) {
        intervalSeconds = FoodSharingMachineRules.clampIntervalSeconds(seconds);
        // Keeps the countdown within 1 to interval*20, so shortening the interval takes effect at
        // once. Example: 600 ticks left and the interval set to 10 gives 200. A countdown of 0
        // becomes 1, so the drop fires on the next tick.
        remainingTicks = Math.min(Math.max(1, remainingTicks), intervalSeconds * 20);
        changedAndSync();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public int getRemainingTicks() {
        return remainingTicks;
    }

    public int getPreheatTicks() {
        return preheatTicks;
    }

    public ContainerData menuData() {
        return data;
    }

    public int getStoredItemCount() {
        int count = 0;
        for (ItemStack stack : items) {
            count += stack.m_41613_();
        }
        return count;
    }

    public int getVisualState() {
        return FoodSharingMachineRules.visualState(running, m_7983_(), preheatTicks, continuous, pulseTicks, remainingTicks);
    }

    /**
     * On the client the ticking fields are not simulated, so the value received from the server is
     * returned instead of a computed one.
     */
    public int getRenderedVisualState() {
        if (f_58857_ != null && f_58857_.f_46443_) {
            return clientVisualState;
        }
        return getVisualState();
    }

    public void setClientVisualState(int state) {
        clientVisualState = state;
    }

    /**
     * Preheat returns early, after the pulse countdown, so nothing dispenses until it reaches
     * zero. In continuous mode, a cooldown of 10 yields one drop every 10 ticks. In interval mode,
     * a failed dispense leaves remainingTicks at 0, so the drop is retried on every following
     * tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FoodSharingMachineBlockEntity machine) {
        if (level instanceof ServerLevel server && !machine.indexed) {
            machine.indexed = true;
            FoodSharingRegistry.get(server).register(pos);
        }
        if (machine.pulseTicks > 0) {
            machine.pulseTicks--;
        }
        if (machine.preheatTicks > 0) {
            machine.preheatTicks--;
            machine.m_6596_();
            machine.syncVisualState();
            return;
        }
        // A running machine that has emptied by any path is switched off here.
        if (!machine.running || machine.m_7983_()) {
            if (machine.running && machine.m_7983_()) {
                machine.running = false;
                machine.m_6596_();
            }
            machine.syncVisualState();
            return;
        }
        if (machine.continuous) {
            if (machine.continuousCooldown > 0) {
                machine.continuousCooldown--;
            }
            if (machine.continuousCooldown <= 0) {
                machine.dispenseOne((ServerLevel) level);
                machine.continuousCooldown = CONTINUOUS_COOLDOWN_TICKS;
            }
        } else {
            if (machine.remainingTicks > 0) {
                machine.remainingTicks--;
            }
            if (machine.remainingTicks <= 0 && machine.dispenseOne((ServerLevel) level)) {
                machine.remainingTicks = machine.intervalSeconds * 20;
            }
        }
        machine.m_6596_();
        machine.syncVisualState();
    }

    /**
     * Picks uniformly among occupied slots: with slots 2, 5 and 9 filled and a random ordinal of
     * 1, slot 5 is chosen. A one-item copy is launched from the top centre in a random direction,
     * at 0.12 to 0.28 horizontal and 0.22 to 0.35 upward speed. The slot is reduced only after the
     * entity was added, so a refused spawn consumes nothing and returns false.
     */
    private boolean dispenseOne(ServerLevel level) {
        int occupiedCount = 0;
        boolean[] occupied = new boolean[SLOT_COUNT];
        for (int slot = 0; slot < items.size(); slot++) {
            occupied[slot] = !items.get(slot).m_41619_();
            if (occupied[slot]) {
                occupiedCount++;
            }
        }
        // Nothing to drop stops the machine and reports failure.
        if (occupiedCount == 0) {
            running = false;
            return false;
        }
        int targetSlot = FoodSharingMachineRules.selectOccupiedSlot(occupied, level.f_46441_.m_188503_(occupiedCount));
        if (targetSlot < 0) {
            return false;
        }
        ItemStack toDrop = items.get(targetSlot).m_41777_();
        toDrop.m_41764_(1);
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        double speed = FoodSharingMachineRules.horizontalSpeed(level.f_46441_.m_188500_());
        double upward = FoodSharingMachineRules.verticalSpeed(level.f_46441_.m_188500_());
        ItemEntity entity = new ItemEntity(level,
                f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 1.12,
                f_58858_.m_123343_() + 0.5,
                toDrop);
        entity.m_20334_(Math.cos(angle) * speed, upward, Math.sin(angle) * speed);
        if (!level.m_7967_(entity)) {
            return false;
        }
        ItemStack source = items.get(targetSlot);
        source.m_41774_(1);
        if (source.m_41619_()) {
            items.set(targetSlot, ItemStack.f_41583_);
        }
        // Sets the pulse locally; the block event with id 1 below does the same on receivers
        // through m_7531_.
        pulseTicks = 8;
        level.m_5594_(null, f_58858_, SoundEvents.f_11796_, SoundSource.BLOCKS, 0.65F, 0.9F + level.f_46441_.m_188501_() * 0.2F);
        level.m_8767_(ParticleTypes.f_123749_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.22, f_58858_.m_123343_() + 0.5, 2, 0.12, 0.04, 0.12, 0.02);
        level.m_7696_(f_58858_, m_58900_().m_60734_(), 1, 0);
        // The last item was taken, so the machine stops itself.
        if (m_7983_()) {
            running = false;
        }
        changedAndSync();
        return true;
    }

    /**
     * Sends the packet only when the state differs from the last one sent, to players tracking
     * this chunk, and also pushes a full block update.
     */
    private void syncVisualState() {
        int state = getVisualState();
        if (state == lastVisualState) {
            return;
        }
        lastVisualState = state;
        if (f_58857_ instanceof ServerLevel server) {
            MysticaNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> server.m_46745_(f_58858_)),
                    new FoodSharingVisualPacket(f_58858_, state));
        }
        syncToClients();
    }

    private void changedAndSync() {
        m_6596_();
        syncToClients();
    }

    private void syncToClients() {
        // Server side only; clients receive the tag through getUpdatePacket and onDataPacket,
        // which reloads it.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public boolean m_7531_(int id, int type) {
        if (id == 1) {
            pulseTicks = 8;
            return true;
        }
        return super.m_7531_(id, type);
    }

    @Override
    public int m_6643_() {
        return SLOT_COUNT;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            changedAndSync();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    /**
     * A disallowed non-empty stack is silently ignored, and an empty stack clears the slot. The
     * stored instance is trimmed to m_6893_() after being placed, so the caller's stack object is
     * trimmed too.
     */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (!stack.m_41619_() && !isAllowedFood(stack)) {
            return;
        }
        items.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        changedAndSync();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return isAllowedFood(stack);
    }

    @Override
    public boolean m_6542_(Player player) {
        // 64 is a squared distance, so players must be within 8 blocks of the block centre and the
        // block entity must still be this one.
        return f_58857_ != null
                && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        // Emptying the slots also stops the machine, matching the rule that an empty machine never
        // runs.
        items.clear();
        running = false;
        changedAndSync();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        new FoodSharingMachineSavedState(
                running,
                continuous,
                intervalSeconds,
                remainingTicks,
                preheatTicks,
                continuousCooldown).save(tag);
        // Saving the computed visual state lets a client that loads this tag show it without
        // simulating the timers.
        tag.m_128405_("VisualState", getVisualState());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list means slots absent from the tag end up empty instead of keeping old stacks.
        items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        FoodSharingMachineSavedState saved = FoodSharingMachineSavedState.load(tag);
        running = saved.running();
        continuous = saved.continuous();
        intervalSeconds = saved.intervalSeconds();
        remainingTicks = saved.remainingTicks();
        preheatTicks = saved.preheatTicks();
        continuousCooldown = saved.continuousCooldown();
        // Older tags without VisualState fall back to computing the state from the loaded fields.
        clientVisualState = tag.m_128441_("VisualState") ? tag.m_128451_("VisualState") : getVisualState();
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        // The whole state is reloaded from the packet's tag; a null tag leaves everything
        // unchanged.
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // Every side gets the same insert-only handler for the item handler capability.
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            return inputHandler.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inputHandler.invalidate();
    }

    public ContainerData getDataAccess() {
        return data;
    }

    @Override
    @Nullable
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // invalidateCaps closed the previous optional, so a new one is required before
        // capabilities are served again.
        inputHandler = LazyOptional.of(InputOnlyHandler::new);
    }

    /**
     * Automation can insert, with or without simulating, but extraction always returns an empty
     * stack, so items leave only by dispensing or through the menu. getStackInSlot returns the
     * live stored stack.
     */
    private final class InputOnlyHandler implements IItemHandler {
        @Override
        public int getSlots() {
            return SLOT_COUNT;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot >= 0 && slot < SLOT_COUNT ? items.get(slot) : ItemStack.f_41583_;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return insertIntoSlot(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int slot) {
            return m_6893_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot >= 0 && slot < SLOT_COUNT && isAllowedFood(stack);
        }
    }
}
