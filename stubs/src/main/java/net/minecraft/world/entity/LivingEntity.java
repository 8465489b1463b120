// Plain stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, made because the real game can't be had here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

/** An entity with attributes, health, a swinging arm and a death that drops its loot. */
public abstract class LivingEntity extends Entity {
    /** Ticks one arm swing lasts. */
    private static final int SWING_TICKS = 6;

    private final AttributeSupplier attributes;
    private float health;
    private boolean dead;
    private boolean swinging;
    private int swingTime;
    private float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        this(type, level, attributesOf(type));
    }

    /** For living entities whose attributes come from the host rather than the creation event (players). */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, AttributeSupplier attributes) {
        super(type, level);
        this.attributes = attributes;
        this.health = (float) attributes.value(Attributes.f_22276_);
    }

    private static AttributeSupplier attributesOf(EntityType<?> type) {
        AttributeSupplier supplier = EntityAttributeCreationEvent.lookup(type);
        if (supplier == null) {
            // Types only get attributes through EntityAttributeCreationEvent; without them nothing can be built.
            throw new IllegalStateException("No attributes for entity type " + type);
        }
        return supplier;
    }

    /** Host: the value this entity's type was given for an attribute. */
    public double attributeValue(Attribute attribute) {
        return attributes.value(attribute);
    }

    public float health() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !dead && health > 0;
    }

    /** Host: takes health away; at none left the entity dies. */
    public boolean hurt(DamageSource source, float amount) {
        if (!m_6084_() || m_9236_().f_46443_) {
            return false;
        }
        health = Math.max(0, health - amount);
        if (health <= 0) {
            m_6667_(source);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        dead = true;
        health = 0;
        if (!m_9236_().f_46443_) {
            m_7472_(source, 0, false);
        }
        m_142687_(RemovalReason.KILLED);
    }

    /** Extra loot a type drops on death; none by default. */
    protected void m_7472_(DamageSource source, int lootingLevel, boolean recentlyHitByPlayer) {
    }

    /** Shows this entity taking an item entity; the taking itself is the caller's. Nothing is drawn in the stand-in. */
    public void m_7938_(Entity item, int count) {
    }

    public void m_6674_(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    /** How far the current swing is, from 0 to 1; 0 when not swinging. */
    public float attackAnim(float partialTick) {
        return swinging ? Math.min(1.0F, (swingTime + partialTick) / SWING_TICKS) : 0.0F;
    }

    public float yHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (swinging && ++swingTime >= SWING_TICKS) {
            swinging = false;
            swingTime = 0;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) {
            health = (float) tag.m_128459_("Health");
        }
    }
}
