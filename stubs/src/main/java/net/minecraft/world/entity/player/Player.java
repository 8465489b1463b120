// Plain stand-in for Minecraft's net.minecraft.world.entity.player.Player, made because the real game can't be had here.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: inventory and hands, sneaking, abilities, permission level, open menu and messages shown. */
public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((type, level) -> {
        // Players join with a name; they are never built from the type.
        throw new UnsupportedOperationException("players are made by the host");
    }, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    private static final AttributeSupplier ATTRIBUTES = new AttributeSupplier.Builder()
            .m_22268_(Attributes.f_22276_, Attributes.f_22276_.defaultValue())
            .m_22268_(Attributes.f_22279_, Attributes.f_22279_.defaultValue())
            .m_22265_();

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final List<Component> messages = new ArrayList<>();
    private boolean sneaking;
    protected int permissionLevel;
    /** The menu the player has open, or null. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(TYPE, level, ATTRIBUTES);
        this.name = name;
        // Same name, same UUID, as for a player without an account service.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public String name() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(slotOf(hand));
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(slotOf(hand), stack);
    }

    private int slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT;
    }

    public boolean m_6144_() {
        return sneaking;
    }

    /** Host: holds or releases the sneak key. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** Shows a message in chat or, with actionBar, above the hotbar; the host keeps them in order. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public List<Component> messages() {
        return messages;
    }
}
