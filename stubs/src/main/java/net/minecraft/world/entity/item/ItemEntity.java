// Plain stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity, made because the real game can't be had here.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A stack lying (or flying) in the world; it falls onto blocks and vanishes when empty or old. */
public final class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_((type, level) -> {
        // Item entities are always made with their stack, never from the type alone.
        throw new UnsupportedOperationException("an item entity needs its stack");
    }, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    /** Ticks before an untouched item disappears (five minutes). */
    private static final int LIFETIME = 6000;
    private static final double GRAVITY = 0.04;

    private ItemStack item;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        this.item = stack;
        m_6021_(x, y, z);
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !item.m_41619_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_() || ++age >= LIFETIME) {
            m_146870_();
            return;
        }
        Vec3 motion = deltaMovement();
        boolean resting = motion.f_82479_ == 0 && motion.f_82480_ == 0 && motion.f_82481_ == 0;
        if (resting && blocked(new BlockPos(m_146903_(), (int) Math.floor(m_20186_() - 0.01), m_146907_()))) {
            return;
        }
        double nextX = m_20185_() + motion.f_82479_;
        double nextY = m_20186_() + motion.f_82480_;
        double nextZ = m_20189_() + motion.f_82481_;
        BlockPos into = new BlockPos((int) Math.floor(nextX), (int) Math.floor(nextY), (int) Math.floor(nextZ));
        if (motion.f_82480_ <= 0 && blocked(into)) {
            // Falling into a block lands the item on its top, where it stays.
            setPos(nextX, into.m_123342_() + 1, nextZ);
            m_20256_(Vec3.f_82478_);
            return;
        }
        setPos(nextX, nextY, nextZ);
        m_20334_(motion.f_82479_ * 0.98, motion.f_82480_ - GRAVITY, motion.f_82481_ * 0.98);
    }

    private boolean blocked(BlockPos pos) {
        return !m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_();
    }
}
