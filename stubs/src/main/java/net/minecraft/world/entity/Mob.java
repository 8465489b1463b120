// Plain stand-in for Minecraft's net.minecraft.world.entity.Mob, made because the real game can't be had here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A living entity driven by goals, a navigation and a look control on the server side. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Goals only run on the server, so only there are they registered.
        if (!level.f_46443_) {
            m_8099_();
        }
    }

    /** The base a mob type's attribute set starts from: health, speed and how far it paths. */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, Attributes.f_22276_.defaultValue())
                .m_22268_(Attributes.f_22279_, Attributes.f_22279_.defaultValue())
                .m_22268_(Attributes.f_22277_, Attributes.f_22277_.defaultValue());
    }

    protected void m_8099_() {
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    /** Marks the mob as one the world must keep; nothing despawns in the stand-in, so it is only saved. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The server AI step: goals pick and run, the mob walks its path, its own step, then its head turns.
        if (!m_9236_().f_46443_ && m_6084_()) {
            f_21345_.tick();
            navigation.tick();
            m_8024_();
            lookControl.tick();
        }
    }

    /** The mob type's own part of the server AI step, after its goals and path; none by default. */
    protected void m_8024_() {
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
