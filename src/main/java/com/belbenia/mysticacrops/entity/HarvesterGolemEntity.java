/*
 * Runs a crop-harvesting mob that scans a box around itself for mature crops, breaks them, can
 * pick up nearby dropped items into a 27-slot inventory, and carries its load back to a home
 * station block entity. Mode, the return flag, the pickup toggle, the auto phase and the published
 * activity live in synced entity data. Home, owner, inventory, the ignore lists and the auto
 * controller stay in fields. Three inner goals steer movement, and the AI step after them
 * publishes an activity and advances the auto cycle. Every 20 ticks the golem rebinds to its
 * station, which also applies pending recalls, and it unbinds on death, on a qualifying removal or
 * on a home change.
 */
package com.belbenia.mysticacrops.entity;

import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.block.entity.HarvesterStationLayout;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.OpenGolemScreenPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class HarvesterGolemEntity extends PathfinderMob {
    /**
     * These synced entries hold ints and booleans, so enums travel as ordinals and are decoded
     * with byId. Every write goes through the f_19804_ store, so both sides read the same mode,
     * return flag, pickup toggle, auto phase, activity and wait length.
     */
    private static final EntityDataAccessor<Boolean> RETURNING = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> PICKUP_ENABLED = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> AUTO_PHASE = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTIVITY = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> AUTO_WAIT_SECONDS = SynchedEntityData.m_135353_(HarvesterGolemEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Insertion treats the inventory as full only when all 27 slots are non-empty, and reaching
     * that state starts a return home.
     */
    private static final int INVENTORY_SIZE = 27;
    /**
     * The crop scan box spans -15..15 horizontally and -5..5 vertically around the golem's block,
     * so each search visits 31 × 11 × 31 = 10,571 positions.
     */
    static final int HARVEST_RADIUS = 15;
    static final int HARVEST_HEIGHT = 5;
    /**
     * This value sets the gap between crop searches in HarvestCropGoal and the cooldown between
     * station scans in ensureHome. Each crop search that finds nothing also adds it to idleTicks.
     */
    static final int HARVEST_SEARCH_INTERVAL = 40;
    /**
     * Ticks between the swing that starts a strike and the harvest call that ends it.
     */
    static final int HARVEST_WINDUP_TICKS = 6;

    /**
     * Reassigned as a fresh list when loading, so the class never keeps a reference to it across
     * loads.
     */
    private NonNullList<ItemStack> inventory = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    private BlockPos home;
    /**
     * Roster slot reported back by the station's bind call; standAboveHome treats 0 as slot 1.
     */
    private int rosterId;
    private UUID owner;
    /**
     * Counts down on each ensureHome call that lacks a valid station; setHome resets it to 0 so
     * the next call scans at once.
     */
    private int homeSearchCooldown;
    /**
     * Grows by HARVEST_SEARCH_INTERVAL for each empty crop search and is reset by any work;
     * HarvesterWorkRules.shouldReturnHome turns it into a return decision.
     */
    private int idleTicks;
    /**
     * The field is what saving and tick conversion use; AUTO_WAIT_SECONDS mirrors it for readers
     * of synced data.
     */
    private int autoWaitSeconds = HarvesterAutoWait.DEFAULT_SECONDS;
    /**
     * Set by CollectDropsGoal's tick and read and cleared in m_8024_, so it is true for one
     * publish after each tick spent chasing an item.
     */
    private boolean pickingUp;
    /**
     * The crop HarvestCropGoal is working on, shared with CollectDropsGoal for distance
     * comparison. While it is null, any nearby item counts as closer, because itemIsCloserThanCrop
     * returns true for a null crop.
     */
    private BlockPos workCrop;
    /**
     * Maps a crop position to the f_19797_ tick until which it is skipped. Expired entries stay
     * until a prune, which runs only once the map holds more than 48 entries.
     */
    private final Map<BlockPos, Integer> unreachableCrops = new HashMap<>();
    /**
     * Same expiry scheme as unreachableCrops, keyed by item entity id with a fixed 200-tick span.
     */
    private final Map<Integer, Integer> ignoredItems = new HashMap<>();
    /**
     * The controller holds the auto phase and its timers. Only the phase is mirrored to
     * AUTO_PHASE, so each call that may change the phase is followed by syncAutoPhase.
     */
    private final HarvesterAutoController autoController = new HarvesterAutoController();

    public HarvesterGolemEntity(EntityType<? extends HarvesterGolemEntity> type, Level level) {
        super(type, level);
        m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 32).m_22268_(Attributes.f_22278_, 0.35);
    }

    /**
     * Lower numbers win in the goal selector. ReturnHomeGoal (1) outranks HarvestCropGoal (2) and
     * CollectDropsGoal (3), and all three claim the MOVE flag, so only one of them moves the golem
     * at a time.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new ReturnHomeGoal());
        f_21345_.m_25352_(2, new HarvestCropGoal());
        f_21345_.m_25352_(3, new CollectDropsGoal());
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8));
        f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    /**
     * A new golem starts in STAY with pickup off, returning false, auto phase RETURN and activity
     * IDLE, so it does nothing until a command arrives.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(RETURNING, false);
        f_19804_.m_135372_(MODE, HarvesterMode.STAY.ordinal());
        f_19804_.m_135372_(PICKUP_ENABLED, false);
        f_19804_.m_135372_(AUTO_PHASE, HarvesterAutoController.Phase.RETURN.ordinal());
        f_19804_.m_135372_(ACTIVITY, HarvesterWorkActivity.IDLE.ordinal());
        f_19804_.m_135372_(AUTO_WAIT_SECONDS, HarvesterAutoWait.DEFAULT_SECONDS);
    }

    /**
     * The old home is captured before it is overwritten so its station can drop this golem's UUID.
     * The new station is then bound through reportToStation. Clearing the cooldown and the return
     * flag lets the next ensureHome succeed right away and stops any trip aimed at the old home.
     */
    public void setHome(BlockPos pos) {
        var previous = home;
        home = pos.m_7949_();
        homeSearchCooldown = 0;
        setReturning(false);
        if (!m_9236_().f_46443_ && previous != null && !previous.equals(home)) {
            unbindFrom(previous);
        }
        if (!m_9236_().f_46443_) {
            reportToStation();
        }
    }

    public int getRosterId() {
        return rosterId;
    }

    /**
     * Negative ids are clamped to 0, which standAboveHome later maps to slot 1.
     */
    public void assignRosterId(int id) {
        rosterId = Math.max(0, id);
    }

    /**
     * Builds a new list of 27 entries, one per slot and empty slots included, each taken from
     * m_41777_ of the slot's stack.
     */
    public List<ItemStack> copyInventory() {
        List<ItemStack> copy = new ArrayList<>(inventory.size());
        for (ItemStack stack : inventory) {
            copy.add(stack.m_41777_());
        }
        return copy;
    }

    /**
     * Does nothing unless ensureHome yields a station, and that call may scan. It reports to the
     * station first so rosterId is current before the stand position is computed. It then places
     * the golem at its stand, zeroes motion, switches to STAY and unloads, the same steps as a
     * station recall.
     */
    public void parkAboveStation() {
        if (m_9236_().f_46443_ || !ensureHome() || home == null) {
            return;
        }
        reportToStation();
        var stand = standAboveHome();
        m_6021_(stand.f_82479_, stand.f_82480_, stand.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_19789_ = 0;
        m_146922_(180);
        setMode(HarvesterMode.STAY);
        depositAtHome();
    }

    /**
     * Each roster id maps to its own stand above the station through HarvesterStationLayout; an
     * unassigned id of 0 borrows slot 1's stand.
     */
    private Vec3 standAboveHome() {
        int id = Math.max(rosterId, 1);
        return HarvesterStationLayout.standAbove(home, id);
    }

    /**
     * Moves the golem directly onto its stand. ReturnHomeGoal uses it when already close and after
     * three failed path attempts.
     */
    private void snapToStand() {
        if (home == null) {
            return;
        }
        var stand = standAboveHome();
        m_6021_(stand.f_82479_, stand.f_82480_, stand.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_19789_ = 0;
        m_21573_().m_26573_();
    }

    /**
     * Each call rebinds with the current coordinates and takes the roster id the station returns.
     * rosterId is assigned before consumeRecall so a recall parks the golem on the stand for its
     * new slot. A recall leaves it in STAY with its inventory unloaded.
     */
    private void reportToStation() {
        if (home == null || !(m_9236_() instanceof ServerLevel)) {
            return;
        }
        if (m_9236_().m_7702_(home) instanceof HarvesterStationBlockEntity station) {
            rosterId = station.bind(m_20148_(), m_20185_(), m_20186_(), m_20189_());
            if (station.consumeRecall(m_20148_())) {
                var stand = standAboveHome();
                m_6021_(stand.f_82479_, stand.f_82480_, stand.f_82481_);
                m_20256_(Vec3.f_82478_);
                f_19789_ = 0;
                m_146922_(180);
                setMode(HarvesterMode.STAY);
                depositAtHome();
            }
        }
    }

    /**
     * Has no effect when the block entity at pos is not a station, for example after the station
     * is gone.
     */
    private void unbindFrom(BlockPos pos) {
        if (m_9236_().m_7702_(pos) instanceof HarvesterStationBlockEntity station) {
            station.unbind(m_20148_());
        }
    }

    /**
     * The f_19797_ % 20 == 1 test fires at ticks 1, 21, 41 and so on, so the station's record of
     * this golem's position is refreshed once every 20 ticks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ % 20 == 1) {
            reportToStation();
        }
    }

    /**
     * Unbinds before super so home is still set when the station is told.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!m_9236_().f_46443_ && home != null) {
            unbindFrom(home);
        }
        super.m_6667_(source);
    }

    /**
     * Unbinds only for removal reasons where reason.m_146965_() holds; for other reasons the
     * station keeps its binding.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!m_9236_().f_46443_ && home != null && reason.m_146965_()) {
            unbindFrom(home);
        }
        super.m_142687_(reason);
    }

    public Optional<BlockPos> getHome() {
        return Optional.ofNullable(home);
    }

    /**
     * The getters below read synced data rather than fields, so they give the same answers on both
     * sides.
     */
    public boolean isReturning() {
        return f_19804_.m_135370_(RETURNING);
    }

    public HarvesterMode getMode() {
        return HarvesterMode.byId(f_19804_.m_135370_(MODE));
    }

    public boolean isPickupEnabled() {
        return f_19804_.m_135370_(PICKUP_ENABLED);
    }

    public HarvesterAutoController.Phase getAutoPhase() {
        return HarvesterAutoController.Phase.byId(f_19804_.m_135370_(AUTO_PHASE));
    }

    public HarvesterWorkActivity getWorkActivity() {
        return HarvesterWorkActivity.byId(f_19804_.m_135370_(ACTIVITY));
    }

    public int getAutoWaitSeconds() {
        return f_19804_.m_135370_(AUTO_WAIT_SECONDS);
    }

    /**
     * The wait is clamped by HarvesterAutoWait. With applyToCurrentWait, an AUTO golem already in
     * WAIT restarts its countdown at the new length; for example, 30 seconds restarts it at 600
     * ticks. Loading passes false so the restored timer is kept.
     */
    public void setAutoWaitSeconds(int seconds, boolean applyToCurrentWait) {
        autoWaitSeconds = HarvesterAutoWait.clampSeconds(seconds);
        f_19804_.m_135381_(AUTO_WAIT_SECONDS, autoWaitSeconds);
        if (applyToCurrentWait && getMode() == HarvesterMode.AUTO && autoController.phase() == HarvesterAutoController.Phase.WAIT) {
            autoController.beginWait(autoWaitSeconds * 20);
            syncAutoPhase();
        }
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * An unowned golem accepts anyone. Otherwise only the owner, or a player for whom m_20310_(2)
     * holds, may control it.
     */
    public boolean canPlayerControl(Player player) {
        return owner == null || owner.equals(player.m_20148_()) || player.m_20310_(2);
    }

    /**
     * HarvesterInteractionRules first decides from the hand whether to handle the interaction at
     * all. On the side where f_46443_ is false, the first player to interact claims an unowned
     * golem. Players who may control it are sent an OpenGolemScreenPacket carrying this entity's
     * id, and others get the not_owner message.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!HarvesterInteractionRules.handlesGolemInteraction(hand == InteractionHand.MAIN_HAND)) {
            return InteractionResult.PASS;
        }
        if (m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (owner == null) {
            owner = player.m_20148_();
        }
        if (!canPlayerControl(player)) {
            player.m_5661_(Component.m_237115_("message.mystica_crops.not_owner"), true);
            return InteractionResult.FAIL;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            MysticaNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenGolemScreenPacket(m_19879_())
            );
        }
        return InteractionResult.CONSUME;
    }

    private int occupiedSlots() {
        int occupied = 0;
        for (ItemStack stack : inventory) {
            if (!stack.m_41619_()) {
                occupied++;
            }
        }
        return occupied;
    }

    /**
     * Throws every non-empty stack into the world and empties its slot. The message reports the
     * item count, not the stack count: stacks of 64 and 12 report 76, and 0 picks the
     * inventory_empty key.
     */
    private void dropInventoryForPlayer(Player player) {
        int drops = 0;
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack stack = inventory.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            drops += stack.m_41613_();
            m_19983_(stack.m_41777_());
            inventory.set(i, ItemStack.f_41583_);
        }
        player.m_5661_(Component.m_237110_(
                drops == 0 ? "message.mystica_crops.inventory_empty" : "message.mystica_crops.inventory_dropped",
                drops
        ), true);
    }

    /**
     * GO_HOME and AUTO set their mode before ensureHome runs, so the mode changes even when no
     * station is found. In that case only the no_station message is sent and the confirmation is
     * skipped.
     */
    public void applyCommand(GolemCommand command, ServerPlayer player) {
        switch (command) {
            case HARVEST -> setMode(HarvesterMode.HARVEST);
            case STAY -> setMode(HarvesterMode.STAY);
            case GO_HOME -> {
                setMode(HarvesterMode.GO_HOME);
                if (!ensureHome()) {
                    player.m_5661_(Component.m_237115_("message.mystica_crops.no_station"), true);
                    return;
                }
            }
            case PICK_UP -> f_19804_.m_135381_(PICKUP_ENABLED, true);
            case STOP_PICK_UP -> {
                f_19804_.m_135381_(PICKUP_ENABLED, false);
                dropInventoryForPlayer(player);
            }
            case AUTO -> {
                setMode(HarvesterMode.AUTO);
                if (!ensureHome()) {
                    player.m_5661_(Component.m_237115_("message.mystica_crops.no_station"), true);
                    return;
                }
            }
        }
        // STOP_PICK_UP has already sent its own drop message, so it gets no confirmation.
        if (command == GolemCommand.STOP_PICK_UP) {
            return;
        }
        // The confirmation names the command through a screen key built from its lowercased name;
        // GO_HOME becomes screen.mystica_crops.go_home.
        player.m_5661_(Component.m_237110_(
                "message.mystica_crops.command_applied",
                Component.m_237115_("screen.mystica_crops." + command.name().toLowerCase(Locale.ROOT))
        ), true);
    }

    /**
     * Every mode change stops navigation and sets the return flag to true only for GO_HOME. AUTO
     * then starts its controller and forces the flag back to true, so an AUTO golem first heads
     * home.
     */
    private void setMode(HarvesterMode mode) {
        f_19804_.m_135381_(MODE, mode.ordinal());
        m_21573_().m_26573_();
        setReturning(mode == HarvesterMode.GO_HOME);
        if (mode == HarvesterMode.AUTO) {
            autoController.start();
            syncAutoPhase();
            setReturning(true);
        }
    }

    /**
     * Returns true while the stored home still holds a station. Otherwise the post-decrement means
     * a cooldown of 40 makes 40 calls return false, and the 41st scans the 41 × 21 × 41 box
     * (35,301 positions) for the nearest station. home is overwritten even when nothing is found,
     * which clears a stale home.
     */
    private boolean ensureHome() {
        if (home != null && m_9236_().m_7702_(home) instanceof HarvesterStationBlockEntity) {
            return true;
        }
        if (homeSearchCooldown-- > 0) {
            return false;
        }
        homeSearchCooldown = HARVEST_SEARCH_INTERVAL;
        BlockPos origin = m_20183_();
        BlockPos found = null;
        double best = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-20, -10, -20), origin.m_7918_(20, 10, 20))) {
            if (!(m_9236_().m_7702_(pos) instanceof HarvesterStationBlockEntity)) {
                continue;
            }
            double distance = pos.m_123331_(origin);
            if (distance < best) {
                found = pos.m_7949_();
                best = distance;
            }
        }
        home = found;
        return home != null;
    }

    /**
     * The auto phase is only advanced here when the mode is AUTO. In other modes the method just
     * publishes the activity and clears pickingUp.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        publishWorkActivity();
        // The goals ran before this step; cleared once published so that only a CollectDropsGoal
        // tick in the next AI step can set it again.
        pickingUp = false;
        if (getMode() != HarvesterMode.AUTO) {
            return;
        }

        // WAIT holds the golem in place and counts down, syncing only when tickWait reports true.
        // HARVEST lets the goals work freely. RETURN and UNLOAD keep the return flag set each step
        // and retry ensureHome, so a golem without a station keeps searching.
        switch (autoController.phase()) {
            case WAIT -> {
                setReturning(false);
                m_21573_().m_26573_();
                if (autoController.tickWait()) {
                    syncAutoPhase();
                }
            }
            case HARVEST -> setReturning(false);
            case RETURN, UNLOAD -> {
                setReturning(true);
                ensureHome();
            }
        }
    }

    /**
     * Seconds to ticks at 20 per second; the default wait uses the same factor, and 15 seconds
     * gives 300.
     */
    private int configuredAutoWaitTicks() {
        return autoWaitSeconds * 20;
    }

    /**
     * "At home" means the squared distance to home is at most 6.25, that is, within 2.5.
     */
    private void publishWorkActivity() {
        boolean atHome = home != null && home.m_203193_(m_20182_()) <= 2.5 * 2.5;
        HarvesterWorkActivity activity = HarvesterWorkActivity.choose(
                getMode(),
                isReturning(),
                atHome,
                getAutoPhase(),
                pickingUp
        );
        // Writes only when the chosen activity differs, so an unchanged activity causes no
        // synced-data write.
        if (f_19804_.m_135370_(ACTIVITY) != activity.ordinal()) {
            f_19804_.m_135381_(ACTIVITY, activity.ordinal());
        }
    }

    private void rememberWork() {
        idleTicks = 0;
    }

    /**
     * In AUTO, the controller is switched to its return phase first. The return flag is then set
     * only if a station is known or found. When ensureHome is still cooling down, the flag stays
     * false until the AUTO branch of m_8024_ sets it.
     */
    private void beginReturnHome() {
        idleTicks = 0;
        if (getMode() == HarvesterMode.AUTO) {
            autoController.requestReturn();
            syncAutoPhase();
        }
        setReturning(ensureHome());
    }

    private void syncAutoPhase() {
        f_19804_.m_135381_(AUTO_PHASE, autoController.phase().ordinal());
    }

    private void setReturning(boolean returning) {
        f_19804_.m_135381_(RETURNING, returning);
    }

    /**
     * Home is stored as a packed long and the auto controller as phase, timer and next-wait
     * override. The ignore maps, workCrop and the goals' counters are not saved, so they start
     * empty after a reload.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ContainerHelper.m_18973_(tag, inventory);
        if (home != null) {
            tag.m_128356_("Home", home.m_121878_());
        }
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128379_("Returning", isReturning());
        tag.m_128405_("Mode", getMode().ordinal());
        tag.m_128379_("PickupEnabled", isPickupEnabled());
        tag.m_128405_("AutoPhase", autoController.phase().ordinal());
        tag.m_128405_("AutoTimer", autoController.ticksRemaining());
        tag.m_128405_("AutoNextWait", autoController.nextWaitOverride());
        tag.m_128405_("AutoWaitSeconds", autoWaitSeconds);
        tag.m_128405_("IdleTicks", idleTicks);
        tag.m_128405_("RosterId", rosterId);
    }

    /**
     * Loading mirrors saving. Fields absent from the tag fall back to defaults: Home and Owner
     * become null, numbers become 0, and the wait length uses the default.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The inventory is rebuilt before reading so slots not present in the tag end up empty
        // rather than keeping old stacks.
        inventory = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, inventory);
        // tag type 4 is a long
        home = tag.m_128425_("Home", 4) ? BlockPos.m_122022_(tag.m_128454_("Home")) : null;
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        setReturning(tag.m_128471_("Returning"));
        // The saved ordinal is stored as is; getMode decodes it through HarvesterMode.byId.
        f_19804_.m_135381_(MODE, tag.m_128451_("Mode"));
        f_19804_.m_135381_(PICKUP_ENABLED, tag.m_128471_("PickupEnabled"));
        autoController.restore(
                HarvesterAutoController.Phase.byId(tag.m_128451_("AutoPhase")),
                tag.m_128451_("AutoTimer"),
                tag.m_128451_("AutoNextWait")
        );
        syncAutoPhase();
        // tag type 3 is an int
        int savedWait = tag.m_128425_("AutoWaitSeconds", 3)
                ? tag.m_128451_("AutoWaitSeconds")
                : HarvesterAutoWait.DEFAULT_SECONDS;
        // Passing false keeps the countdown the controller just restored instead of restarting it.
        setAutoWaitSeconds(savedWait, false);
        idleTicks = Math.max(0, tag.m_128451_("IdleTicks"));
        rosterId = Math.max(0, tag.m_128451_("RosterId"));
    }

    /**
     * After the standard drops, every carried stack is dropped and its slot emptied.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingLevel, boolean recentlyHitByPlayer) {
        super.m_7472_(source, lootingLevel, recentlyHitByPlayer);
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack stack = inventory.get(i);
            if (!stack.m_41619_()) {
                m_19983_(stack.m_41777_());
                inventory.set(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * A slot holding one item counts as taken, so 27 non-empty slots read as full even if some
     * stacks could grow.
     */
    private boolean inventoryFull() {
        for (ItemStack stack : inventory) {
            if (stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    private boolean inventoryEmpty() {
        return inventory.stream().allMatch(ItemStack::m_41619_);
    }

    /**
     * Returns the part of input that did not fit, as computed by HarvesterInventory.insert.
     */
    private ItemStack insert(ItemStack input) {
        return HarvesterInventory.insert(inventory, input);
    }

    /**
     * Only the inserted amount is credited and removed from the world item. An entity of 10 items
     * with room for 4 leaves a rest of 6, so 4 are reported as collected and the entity is given
     * the remaining 6. If nothing fits, it returns false and leaves the entity alone.
     */
    private boolean collect(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();
        int original = stack.m_41613_();
        ItemStack rest = insert(stack);
        int collected = original - rest.m_41613_();
        if (collected <= 0) {
            return false;
        }
        m_7938_(itemEntity, collected);
        if (rest.m_41619_()) {
            itemEntity.m_146870_();
        } else {
            itemEntity.m_32045_(rest);
        }
        rememberWork();
        if (inventoryFull()) {
            beginReturnHome();
        }
        return true;
    }

    /**
     * Returns true only when every slot ends up empty. A partial unload, such as a full station,
     * returns false, and ReturnHomeGoal retries on later ticks. It also returns false when
     * m_46749_(home) does not hold.
     */
    private boolean depositAtHome() {
        if (home == null) {
            return false;
        }
        if (!m_9236_().m_46749_(home)) {
            return false;
        }
        // Each non-empty slot is replaced by whatever the station could not take.
        if (m_9236_().m_7702_(home) instanceof HarvesterStationBlockEntity station) {
            for (int i = 0; i < inventory.size(); i++) {
                ItemStack stack = inventory.get(i);
                if (!stack.m_41619_()) {
                    inventory.set(i, station.insert(stack));
                }
            }
            return inventoryEmpty();
        }
        // The home block is no longer a station, so home is cleared and the next ensureHome scans
        // for another.
        home = null;
        return false;
    }

    /**
     * Treats the path as reaching the target when its last node is within 4.0 of it by m_123331_.
     * This is looser than pathEndsAt, which the crop goal uses.
     */
    private boolean pathReaches(BlockPos target) {
        Path path = m_21573_().m_26570_();
        if (path == null || path.m_77398_() == 0) {
            return false;
        }
        BlockPos end = path.m_77375_(path.m_77398_() - 1).m_77288_();
        return end.m_123331_(target) <= 4.0;
    }

    /**
     * The exact arrival test is left to HarvesterNavigationRules.pathEndArrives on the last node's
     * coordinates.
     */
    private boolean pathEndsAt(BlockPos target) {
        Path path = m_21573_().m_26570_();
        if (path == null || path.m_77398_() == 0) {
            return false;
        }
        BlockPos end = path.m_77375_(path.m_77398_() - 1).m_77288_();
        return HarvesterNavigationRules.pathEndArrives(
                end.m_123341_(), end.m_123342_(), end.m_123343_(), target.m_123341_(), target.m_123342_(), target.m_123343_());
    }

    /**
     * Returns false when there is no path, because currentPathEnd gives null.
     */
    private boolean pathEndCanStrike(BlockPos target) {
        BlockPos end = currentPathEnd();
        return end != null && HarvesterNavigationRules.pathEndCanStrike(
                end.m_123341_(), end.m_123342_(), end.m_123343_(), target.m_123341_(), target.m_123342_(), target.m_123343_());
    }

    /**
     * Returns null for a missing or empty path; callers treat that as an unknown end.
     */
    private BlockPos currentPathEnd() {
        Path path = m_21573_().m_26570_();
        if (path == null || path.m_77398_() == 0) {
            return null;
        }
        return path.m_77375_(path.m_77398_() - 1).m_77288_();
    }

    private void ignoreUnreachableCrop(BlockPos pos) {
        ignoreUnreachableCrop(pos, 200);
    }

    /**
     * Expiry is the current tick plus the duration: at tick 1000 with 200, the crop is skipped
     * while the tick is below 1200. Pruning removes only expired entries, so the map can stay
     * above 48 if all of them are live.
     */
    private void ignoreUnreachableCrop(BlockPos pos, int durationTicks) {
        if (unreachableCrops.size() > 48) {
            unreachableCrops.entrySet().removeIf(entry -> entry.getValue() <= f_19797_);
        }
        unreachableCrops.put(pos.m_7949_(), f_19797_ + durationTicks);
    }

    /**
     * An expired entry still in the map returns false, the same as no entry.
     */
    private boolean isIgnoredCrop(BlockPos pos) {
        Integer until = unreachableCrops.get(pos);
        return until != null && f_19797_ < until;
    }

    /**
     * Same pruning rule as crops; the span is fixed at 200 ticks.
     */
    private void ignoreUnreachableItem(ItemEntity item) {
        if (ignoredItems.size() > 48) {
            ignoredItems.entrySet().removeIf(entry -> entry.getValue() <= f_19797_);
        }
        ignoredItems.put(item.m_19879_(), f_19797_ + 200);
    }

    private boolean isIgnoredItem(ItemEntity item) {
        Integer until = ignoredItems.get(item.m_19879_());
        return until != null && f_19797_ < until;
    }

    /**
     * Returns null when pickup is off. Otherwise it searches the box from m_20191_().m_82377_(8,
     * 3, 8) and keeps items that pass m_6084_, are non-empty and are not ignored. It returns the
     * one with the smallest m_20280_ value.
     */
    private ItemEntity nearestWorkItem() {
        if (!isPickupEnabled()) {
            return null;
        }
        List<ItemEntity> items = m_9236_().m_6443_(ItemEntity.class,
                m_20191_().m_82377_(8, 3, 8), item ->
                        item.m_6084_() && !item.m_32055_().m_41619_() && !isIgnoredItem(item));
        return items.stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    /**
     * A missing item never wins and a missing crop always loses. The crop is measured at its
     * horizontal block center (x + 0.5, y, z + 0.5), and HarvesterWorkRules.itemIsCloser compares
     * the two values.
     */
    private boolean itemIsCloserThanCrop(ItemEntity item, BlockPos crop) {
        if (item == null) {
            return false;
        }
        if (crop == null) {
            return true;
        }
        return HarvesterWorkRules.itemIsCloser(m_20280_(item), m_20275_(
                crop.m_123341_() + 0.5, crop.m_123342_(), crop.m_123343_() + 0.5));
    }

    /**
     * Walks the golem to its stand above the station while the return flag is set, then unloads
     * and hands control back to the mode or the auto controller.
     */
    private final class ReturnHomeGoal extends Goal {
        private int retryCooldown;
        private int repathCooldown;
        private int failedPaths;

        private ReturnHomeGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        /**
         * retryCooldown is only decremented once the flag and home checks pass. After a start sets
         * it to 20, canUse returns false 20 more times before the goal can restart.
         */
        @Override
        public boolean m_8036_() {
            return isReturning() && (home != null || ensureHome()) && retryCooldown-- <= 0;
        }

        @Override
        public boolean m_8045_() {
            return isReturning() && home != null;
        }

        /**
         * Both cooldowns start at 20, so the first repath and the next restart each wait 20 calls.
         */
        @Override
        public void m_8056_() {
            retryCooldown = 20;
            repathCooldown = 20;
            moveHome();
        }

        /**
         * Arrival counts when the golem is within 1.0 of the stand by m_82557_ or within 2.5 of
         * home. On arrival it snaps onto the stand if off by more than 0.04. It then stops,
         * advances an AUTO golem from RETURN, and tries to unload.
         */
        @Override
        public void m_8037_() {
            if (home == null) {
                return;
            }
            Vec3 stand = standAboveHome();
            boolean atStand = stand.m_82557_(m_20182_()) <= 1.0;
            if (atStand || home.m_203193_(m_20182_()) <= 2.5 * 2.5) {
                if (stand.m_82557_(m_20182_()) > 0.04) {
                    snapToStand();
                }
                failedPaths = 0;
                m_21573_().m_26573_();
                if (getMode() == HarvesterMode.AUTO
                        && autoController.phase() == HarvesterAutoController.Phase.RETURN) {
                    autoController.arrivedHome();
                    syncAutoPhase();
                }
                // After a full unload, GO_HOME drops to STAY by writing MODE directly, and AUTO
                // starts its wait with the configured ticks. After a partial unload the golem
                // stays put and tries again on the next tick.
                if (depositAtHome()) {
                    setReturning(false);
                    if (getMode() == HarvesterMode.GO_HOME) {
                        f_19804_.m_135381_(MODE, HarvesterMode.STAY.ordinal());
                    } else if (getMode() == HarvesterMode.AUTO) {
                        autoController.unloadComplete(configuredAutoWaitTicks());
                        syncAutoPhase();
                    }
                } else if (home == null && getMode() == HarvesterMode.AUTO) {
                    // depositAtHome cleared home because the block is no longer a station, so the
                    // AUTO cycle is put back into its return phase, where m_8024_ searches for a
                    // new station.
                    autoController.requestReturn();
                    syncAutoPhase();
                }
            } else if (m_21573_().m_26571_() && repathCooldown-- <= 0) {
                failedPaths++;
                if (failedPaths >= 3) {
                    snapToStand();
                    failedPaths = 0;
                } else {
                    repathCooldown = 20;
                    moveHome();
                }
            }
        }

        /**
         * Aims at the roster stand above home, not the station block, at speed 1.0.
         */
        private void moveHome() {
            if (home != null) {
                var stand = standAboveHome();
                m_21573_().m_26519_(stand.f_82479_, stand.f_82480_, stand.f_82481_, 1.0);
            }
        }
    }

    /**
     * Finds the highest-priority mature crop, walks to a spot it can strike from, swings, and
     * harvests after a windup. It retries other stands, walks around obstacles or ignores crops it
     * cannot reach.
     */
    private final class HarvestCropGoal extends Goal {
        private BlockPos target;
        private int searchCooldown;
        /**
         * -1 means no swing is in progress; a value of 0 or more counts down to the harvest.
         */
        private int windupTicks = -1;
        private int repathCooldown;
        private int failedPaths;
        private int stuckTicks;
        private double lastX;
        private double lastZ;
        private int chaseTicks;
        private int noProgressTicks;
        /**
         * Smallest horizontal squared distance to an overhead crop seen during the current chase;
         * it measures progress.
         */
        private double bestHorizontal = Double.MAX_VALUE;

        private HarvestCropGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Gives up its turn when harvesting is not allowed, and starts a return when the inventory
         * is full. Otherwise it searches once every 40 calls.
         */
        @Override
        public boolean m_8036_() {
            if (!HarvesterModeRules.canHarvest(getMode(), getAutoPhase(), isReturning())) {
                return false;
            }
            if (inventoryFull()) {
                beginReturnHome();
                return false;
            }
            if (searchCooldown-- > 0) {
                return false;
            }
            searchCooldown = HARVEST_SEARCH_INTERVAL;
            target = findMatureCrop();
            ItemEntity item = nearestWorkItem();
            // A nearer item takes precedence. Clearing workCrop makes CollectDropsGoal's
            // comparison against a null crop succeed, and rememberWork keeps the idle count from
            // growing.
            if (itemIsCloserThanCrop(item, target)) {
                target = null;
                workCrop = null;
                rememberWork();
                return false;
            }
            if (target != null) {
                workCrop = target.m_7949_();
                rememberWork();
                return true;
            }
            workCrop = null;
            // Every empty search adds 40 idle ticks. HarvesterWorkRules.shouldReturnHome decides
            // when the total sends the golem home.
            idleTicks += HARVEST_SEARCH_INTERVAL;
            if (HarvesterWorkRules.shouldReturnHome(false, idleTicks)) {
                beginReturnHome();
            }
            return false;
        }

        /**
         * Ends as soon as the target is gone, harvesting is no longer allowed, or the block is no
         * longer classified as a mature crop.
         */
        @Override
        public boolean m_8045_() {
            return target != null
                    && HarvesterModeRules.canHarvest(getMode(), getAutoPhase(), isReturning())
                    && isMatureCrop(target);
        }

        /**
         * bestHorizontal starts at the maximum so the first overhead measurement becomes the best.
         */
        @Override
        public void m_8056_() {
            windupTicks = -1;
            failedPaths = 0;
            repathCooldown = 0;
            stuckTicks = 0;
            lastX = m_20185_();
            lastZ = m_20189_();
            chaseTicks = 0;
            noProgressTicks = 0;
            bestHorizontal = Double.MAX_VALUE;
            if (target != null) {
                repathTowardCrop(false);
            }
        }

        /**
         * Each tick it yields to a nearer item, looks at the crop, then either strikes or moves. A
         * crop more than one block above the golem counts as overhead and is chased from a stand
         * instead of approached directly.
         */
        @Override
        public void m_8037_() {
            if (target == null) {
                return;
            }
            // Nulling target ends the goal through m_8045_, which lets CollectDropsGoal take over.
            ItemEntity closerItem = nearestWorkItem();
            if (itemIsCloserThanCrop(closerItem, target)) {
                target = null;
                return;
            }
            m_21563_().m_24946_(target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5);
            double rise = target.m_123342_() - m_20186_();
            double distance = m_20275_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5);
            boolean overhead = rise > 1;
            boolean striking = overhead && HarvestAnimationRules.canStrikeFromStand(
                    m_146903_(), m_146904_(), m_146907_(), target.m_123341_(), target.m_123342_(), target.m_123343_());
            // Striking stops movement. The first tick calls m_6674_ and sets the windup to 6, and
            // the sixth decrement after that reaches 0 and harvests.
            if (striking || HarvestAnimationRules.shouldStartStrike(isMatureCrop(target), distance, rise)) {
                stuckTicks = 0;
                m_21573_().m_26573_();
                if (windupTicks < 0) {
                    m_6674_(InteractionHand.MAIN_HAND);
                    windupTicks = HARVEST_WINDUP_TICKS;
                } else if (--windupTicks <= 0) {
                    if (m_9236_() instanceof ServerLevel serverLevel) {
                        var result = HarvesterCropService.harvest(serverLevel, target);
                        if (result.harvested()) {
                            rememberWork();
                            for (ItemStack stack : result.drops()) {
                                ItemStack rest = insert(stack);
                                if (!rest.m_41619_()) {
                                    m_19983_(rest);
                                }
                            }
                            if (inventoryFull()) {
                                beginReturnHome();
                            }
                        }
                    }
                    // The target is cleared whether or not the harvest succeeded, so the goal ends
                    // and the next canUse searches again.
                    target = null;
                    windupTicks = -1;
                }
                return;
            }
            // Any tick spent out of strike position cancels a windup, so the swing restarts once
            // the golem is back in place.
            windupTicks = -1;
            boolean stuck = updateStuck();
            if (overhead) {
                chaseTicks++;
                double dx = target.m_123341_() + 0.5 - m_20185_();
                double dz = target.m_123343_() + 0.5 - m_20189_();
                double horizontal = dx * dx + dz * dz;
                noProgressTicks = HarvesterNavigationRules.nextNoProgressTicks(
                        noProgressTicks, horizontal, bestHorizontal);
                // A new best needs an improvement of more than 0.5: with a best of 10.0, a
                // distance of 9.6 is not recorded, but 9.4 is.
                if (horizontal + 0.5 < bestHorizontal) {
                    bestHorizontal = horizontal;
                }
                // When HarvesterNavigationRules judges the overhead route failed, every overhead
                // crop in reach is skipped, not just this one.
                if (HarvesterNavigationRules.overheadRouteFailed(
                        noProgressTicks, chaseTicks, m_21573_().m_26571_(), stuck)) {
                    giveUpOverheadCeiling(target);
                }
                return;
            }
            // Stays put when HarvestAnimationRules says moving closer would not help.
            if (!HarvestAnimationRules.shouldMoveCloser(distance, rise)) {
                return;
            }
            // A stuck golem replans at once with a forced stop. A golem whose path simply ended
            // replans once repathCooldown runs out.
            if (m_21573_().m_26571_() || stuck) {
                if (stuck) {
                    stuckTicks = 0;
                    repathTowardCrop(true);
                } else if (repathCooldown-- <= 0) {
                    repathTowardCrop(false);
                }
            }
        }

        /**
         * Clearing workCrop tells CollectDropsGoal there is no crop to compare against;
         * searchCooldown is left as it was.
         */
        @Override
        public void m_8041_() {
            windupTicks = -1;
            repathCooldown = 0;
            failedPaths = 0;
            stuckTicks = 0;
            chaseTicks = 0;
            noProgressTicks = 0;
            workCrop = null;
            target = null;
        }

        /**
         * The counter resets while navigation is idle. Otherwise
         * HarvesterNavigationRules.nextStuckTicks gets the horizontal squared movement since the
         * last call, and the last position is stored on every call.
         */
        private boolean updateStuck() {
            if (m_21573_().m_26571_()) {
                stuckTicks = 0;
            } else {
                double dx = m_20185_() - lastX;
                double dz = m_20189_() - lastZ;
                stuckTicks = HarvesterNavigationRules.nextStuckTicks(stuckTicks, dx * dx + dz * dz);
            }
            lastX = m_20185_();
            lastZ = m_20189_();
            return HarvesterNavigationRules.isStuck(stuckTicks);
        }

        /**
         * Chooses one of three destinations: an overhead stand, an open side of a full block, or
         * the crop's center. It requests a path, checks whether the path end is usable, and
         * updates the failure count, which can lead to giving up.
         */
        private void repathTowardCrop(boolean forceReplan) {
            BlockPos crop = target;
            if (crop == null) {
                return;
            }
            if (forceReplan) {
                m_21573_().m_26573_();
            }
            double rise = crop.m_123342_() - m_20186_();
            List<BlockPos> stands = null;
            // The next stand to try is picked by the failure count. A forced replan skips one
            // more: with failedPaths 1 it tries stands.get(2) rather than the stand just used.
            int attemptIndex = failedPaths;
            if (rise > 1) {
                if (forceReplan) {
                    attemptIndex = failedPaths + 1;
                }
                stands = overheadStands(crop);
                if (stands.isEmpty() || attemptIndex >= stands.size()) {
                    giveUpCrop(crop);
                    return;
                }
            }
            // A side spot is looked for only when the crop is not overhead.
            BlockPos side = stands != null ? null : openSideOfFullBlock(crop);
            double destX = crop.m_123341_() + 0.5;
            // crops well above the golem are approached at its own height
            double destY = crop.m_123342_() > m_146904_() + 1 ? m_20186_() : crop.m_123342_();
            double destZ = crop.m_123343_() + 0.5;
            BlockPos checked = crop;
            if (stands != null) {
                BlockPos stand = stands.get(attemptIndex);
                destX = stand.m_123341_() + 0.5;
                destY = stand.m_123342_();
                destZ = stand.m_123343_() + 0.5;
                checked = stand;
            } else if (side != null) {
                destX = side.m_123341_() + 0.5;
                destY = side.m_123342_();
                destZ = side.m_123343_() + 0.5;
                checked = side;
            }
            boolean started = m_21573_().m_26519_(destX, destY, destZ, 1.0);
            // A path to the crop itself only needs to end where a strike is possible. Paths to a
            // stand or side spot must arrive exactly there.
            boolean reaches = stands == null && side == null ? pathEndCanStrike(crop) : pathEndsAt(checked);
            // For a stand, a blocked path counts as a failure and the next attempt moves to the
            // next stand. Otherwise the block gets the blocked handling, which may try another
            // route around.
            if (HarvesterNavigationRules.blockedShortOfTarget(started, reaches)) {
                if (stands != null) {
                    m_21573_().m_26573_();
                    failedPaths = Math.max(failedPaths, attemptIndex) + 1;
                    repathCooldown = 20;
                    if (HarvesterNavigationRules.shouldAbandon(failedPaths)) {
                        giveUpCrop(crop);
                    }
                } else {
                    giveUpBlocked(crop, false);
                }
                return;
            }
            // A usable path from a normal repath clears the failures. A forced replan that reached
            // a stand records that stand's index so the next forced try moves past it.
            boolean reached = started && reaches;
            repathCooldown = HarvesterNavigationRules.repathDelay(reached);
            if (reached && !forceReplan) {
                failedPaths = 0;
                return;
            }
            if (reached && stands != null) {
                failedPaths = attemptIndex;
                return;
            }
            // Any other outcome adds a failure on top of the highest attempt so far, and
            // HarvesterNavigationRules.shouldAbandon decides when to stop.
            failedPaths = Math.max(failedPaths, attemptIndex);
            if (HarvesterNavigationRules.shouldAbandon(++failedPaths)) {
                if (stands != null) {
                    giveUpCrop(crop);
                } else {
                    giveUpBlocked(crop, true);
                }
            }
        }

        /**
         * Skips this crop for 200 ticks, and zeroing searchCooldown lets the next canUse look for
         * another crop at once.
         */
        private void giveUpCrop(BlockPos crop) {
            ignoreUnreachableCrop(crop);
            m_21573_().m_26573_();
            target = null;
            failedPaths = 0;
            searchCooldown = 0;
        }

        /**
         * blockedAt is read before tryLongWayAround replaces the path. Only a path that was
         * blocked outright tries a crop behind the same obstacle. Otherwise every crop behind the
         * obstacle is skipped for 1200 ticks, and if no other mature crop remains, idleTicks jumps
         * to 200.
         */
        private void giveUpBlocked(BlockPos crop, boolean pathReachedShort) {
            BlockPos blockedAt = currentPathEnd();
            if (!pathReachedShort) {
                BlockPos behind = farthestBlockedCrop(crop);
                if (behind != null && tryLongWayAround(behind, blockedAt)) {
                    return;
                }
            }
            ignoreBlockedPatch(crop);
            m_21573_().m_26573_();
            target = null;
            failedPaths = 0;
            searchCooldown = 0;
            if (findMatureCrop() == null) {
                idleTicks = 200;
            }
        }

        /**
         * The detour is accepted only when the path started, its end can strike the new crop, and
         * it does not end in the same dead end as the blocked path; an unknown end on either side
         * counts as a different room.
         */
        private boolean tryLongWayAround(BlockPos behind, BlockPos wallEnd) {
            boolean started = m_21573_().m_26519_(behind.m_123341_() + 0.5, behind.m_123342_(), behind.m_123343_() + 0.5, 1.0);
            BlockPos routeEnd = currentPathEnd();
            boolean differentRoom = wallEnd == null || routeEnd == null
                    || !HarvesterNavigationRules.sameDeadEnd(
                    wallEnd.m_123341_(), wallEnd.m_123342_(), wallEnd.m_123343_(),
                    routeEnd.m_123341_(), routeEnd.m_123342_(), routeEnd.m_123343_());
            if (started && pathEndCanStrike(behind) && differentRoom) {
                target = behind.m_7949_();
                workCrop = target;
                rememberWork();
                failedPaths = 0;
                repathCooldown = 10;
                return true;
            }
            return false;
        }

        /**
         * The threshold starts at the blocked crop's own distance, so only crops farther from the
         * golem than it, and behind the same obstacle, can be returned.
         */
        private BlockPos farthestBlockedCrop(BlockPos blocked) {
            BlockPos origin = m_20183_();
            BlockPos farthest = null;
            double farthestDistance = blocked.m_123331_(origin);
            for (BlockPos pos : BlockPos.m_121940_(
                    origin.m_7918_(-HARVEST_RADIUS, -HARVEST_HEIGHT, -HARVEST_RADIUS),
                    origin.m_7918_(HARVEST_RADIUS, HARVEST_HEIGHT, HARVEST_RADIUS))) {
                if (pos.equals(blocked) || HarvesterCropService.classify(m_9236_(), pos) == null) {
                    continue;
                }
                if (!HarvesterNavigationRules.behindSameObstacle(
                        origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                        blocked.m_123341_(), blocked.m_123342_(), blocked.m_123343_(),
                        pos.m_123341_(), pos.m_123342_(), pos.m_123343_())) {
                    continue;
                }
                double distance = pos.m_123331_(origin);
                if (distance > farthestDistance) {
                    farthestDistance = distance;
                    farthest = pos.m_7949_();
                }
            }
            return farthest;
        }

        /**
         * Uses the same scan box and obstacle test as farthestBlockedCrop, but ignores each match
         * for 1200 ticks instead of picking one.
         */
        private void ignoreBlockedPatch(BlockPos blocked) {
            BlockPos origin = m_20183_();
            for (BlockPos pos : BlockPos.m_121940_(
                    origin.m_7918_(-HARVEST_RADIUS, -HARVEST_HEIGHT, -HARVEST_RADIUS),
                    origin.m_7918_(HARVEST_RADIUS, HARVEST_HEIGHT, HARVEST_RADIUS))) {
                if (HarvesterCropService.classify(m_9236_(), pos) != null
                        && HarvesterNavigationRules.behindSameObstacle(
                        origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                        blocked.m_123341_(), blocked.m_123342_(), blocked.m_123343_(),
                        pos.m_123341_(), pos.m_123342_(), pos.m_123343_())) {
                    ignoreUnreachableCrop(pos, 1200);
                }
            }
        }

        /**
         * Skips for 200 ticks every mature crop at or above one below the target that is more than
         * one block above the golem. With the golem at block y 64 and the crop at 67, rows 66 to
         * 69 qualify, 69 being the top of the scan box.
         */
        private void giveUpOverheadCeiling(BlockPos crop) {
            int floor = crop.m_123342_() - 1;
            BlockPos origin = m_20183_();
            BlockPos.m_121940_(origin.m_7918_(-HARVEST_RADIUS, -HARVEST_HEIGHT, -HARVEST_RADIUS),
                            origin.m_7918_(HARVEST_RADIUS, HARVEST_HEIGHT, HARVEST_RADIUS))
                    .forEach(pos -> {
                        if (pos.m_123342_() >= floor
                                && pos.m_123342_() - m_146904_() > 1
                                && HarvesterCropService.classify(m_9236_(), pos) != null) {
                            ignoreUnreachableCrop(pos);
                        }
                    });
            giveUpCrop(crop);
        }

        /**
         * Checks the 7 × 7 = 49 columns around the crop at the golem's current block height. It
         * keeps spots HarvestAnimationRules allows striking from whose own shape and the block
         * below pass the level checks. The result is sorted nearest first by horizontal distance
         * at the golem's height.
         */
        private List<BlockPos> overheadStands(BlockPos crop) {
            List<BlockPos> stands = new ArrayList<>();
            int y = m_146904_();
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    int x = crop.m_123341_() + dx;
                    int z = crop.m_123343_() + dz;
                    if (!HarvestAnimationRules.canStrikeFromStand(x, y, z, crop.m_123341_(), crop.m_123342_(), crop.m_123343_())) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()
                            || !m_9236_().m_8055_(pos.m_7495_()).m_280555_()) {
                        continue;
                    }
                    stands.add(pos);
                }
            }
            stands.sort(Comparator.comparingDouble(pos -> m_20275_(
                    pos.m_123341_() + 0.5, m_20186_(), pos.m_123343_() + 0.5)));
            return stands;
        }

        /**
         * Applies only when the crop block passes m_60838_. It looks at the four horizontal
         * neighbors at the golem's block height and returns the nearest that passes the same shape
         * and floor checks as overheadStands.
         */
        private BlockPos openSideOfFullBlock(BlockPos crop) {
            if (m_9236_().m_8055_(crop).m_60838_(m_9236_(), crop)) {
                BlockPos best = null;
                double bestDist = Double.MAX_VALUE;
                int y = m_146904_();
                // The crop may sit from one below to three above the golem's block: at y 64, crop
                // heights 63 to 67.
                if (crop.m_123342_() - y < -1 || crop.m_123342_() - y > 3) {
                    return null;
                }
                for (var dir : Direction.Plane.HORIZONTAL) {
                    BlockPos side = new BlockPos(crop.m_123341_() + dir.m_122429_(), y, crop.m_123343_() + dir.m_122431_());
                    if (!m_9236_().m_8055_(side).m_60812_(m_9236_(), side).m_83281_()) {
                        continue;
                    }
                    if (!m_9236_().m_8055_(side.m_7495_()).m_280555_()) {
                        continue;
                    }
                    double dist = m_20275_(side.m_123341_() + 0.5, m_20186_(), side.m_123343_() + 0.5);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = side;
                    }
                }
                return best;
            }
            return null;
        }

        /**
         * Scores every position in the scan box with targetPriority;
         * HarvesterTargeting.nearestPrioritized decides how priority and distance rank them.
         */
        private BlockPos findMatureCrop() {
            BlockPos origin = m_20183_();
            return HarvesterTargeting.nearestPrioritized(origin, BlockPos.m_121940_(
                    origin.m_7918_(-HARVEST_RADIUS, -HARVEST_HEIGHT, -HARVEST_RADIUS),
                    origin.m_7918_(HARVEST_RADIUS, HARVEST_HEIGHT, HARVEST_RADIUS)), this::targetPriority);
        }

        private boolean isMatureCrop(BlockPos pos) {
            return HarvesterCropService.classify(m_9236_(), pos) != null;
        }

        /**
         * -1 excludes a position: ignored, above reach, or not a mature crop. Otherwise the crop
         * kind's tie priority is used.
         */
        private int targetPriority(BlockPos pos) {
            if (isIgnoredCrop(pos) || HarvestAnimationRules.aboveReach(pos.m_123342_(), m_146904_())) {
                return -1;
            }
            CropHarvestRules.Kind kind = HarvesterCropService.classify(m_9236_(), pos);
            return kind == null ? -1 : kind.tiePriority();
        }
    }

    /**
     * Walks to the nearest eligible dropped item and collects it, but only while it is nearer than
     * the crop being worked on.
     */
    private final class CollectDropsGoal extends Goal {
        private ItemEntity target;
        private int repathCooldown;
        private int failedPaths;

        private CollectDropsGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        /**
         * Runs only if the mode rules allow item pursuit, the inventory has a free slot, and the
         * nearest item beats workCrop on distance.
         */
        @Override
        public boolean m_8036_() {
            if (!HarvesterModeRules.canPursueItems(getMode(), getAutoPhase(), isPickupEnabled(), isReturning())
                    || inventoryFull()) {
                return false;
            }
            ItemEntity item = nearestWorkItem();
            // With no crop in progress, any found item qualifies.
            if (item == null || !itemIsCloserThanCrop(item, workCrop)) {
                return false;
            }
            target = item;
            return true;
        }

        /**
         * Every condition is rechecked each tick, so a crop becoming nearer, the item being
         * ignored or the inventory filling ends the chase.
         */
        @Override
        public boolean m_8045_() {
            return target != null && target.m_6084_()
                    && !isIgnoredItem(target)
                    && HarvesterModeRules.canPursueItems(getMode(), getAutoPhase(), isPickupEnabled(), isReturning())
                    && !inventoryFull()
                    && itemIsCloserThanCrop(target, workCrop);
        }

        /**
         * An item already within 2.5 needs no path; the first tick collects it.
         */
        @Override
        public void m_8056_() {
            failedPaths = 0;
            repathCooldown = 0;
            if (target != null && m_20280_(target) > 2.5 * 2.5) {
                repathTowardItem();
            }
        }

        /**
         * Within 2.5 the item is collected directly. The target is dropped even when nothing fit,
         * and canUse may pick the same item again.
         */
        @Override
        public void m_8037_() {
            if (target == null || !target.m_6084_()) {
                target = null;
                return;
            }
            // Marks this AI step as picking up, so m_8024_ publishes the pickup activity before
            // clearing the flag.
            pickingUp = true;
            if (m_20280_(target) <= 2.5 * 2.5) {
                collect(target);
                target = null;
                return;
            }
            if (m_21573_().m_26571_() && repathCooldown-- <= 0) {
                repathTowardItem();
            }
        }

        @Override
        public void m_8041_() {
            target = null;
            repathCooldown = 0;
            failedPaths = 0;
        }

        /**
         * Requests a path with m_5624_ at speed 1.1. A path that ends near the item clears the
         * failures. Otherwise failures accumulate until HarvesterNavigationRules.shouldAbandon,
         * and then the item is skipped for 200 ticks and the target dropped.
         */
        private void repathTowardItem() {
            ItemEntity item = target;
            boolean started = m_21573_().m_5624_(item, 1.1);
            boolean reaches = started && pathReaches(item.m_20183_());
            repathCooldown = HarvesterNavigationRules.repathDelay(reaches);
            if (reaches) {
                failedPaths = 0;
            } else if (HarvesterNavigationRules.shouldAbandon(++failedPaths)) {
                ignoreUnreachableItem(item);
                m_21573_().m_26573_();
                target = null;
                failedPaths = 0;
            }
        }
    }
}
