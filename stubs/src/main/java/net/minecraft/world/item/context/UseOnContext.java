// Plain stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext, made because the real game can't be had here.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** An item used on a block: who, with which hand and stack, and where the use landed. */
public class UseOnContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    public Level m_43725_() {
        return level;
    }

    @Nullable
    public Player m_43723_() {
        return player;
    }

    /** The block the use landed on. */
    public BlockPos m_8083_() {
        return hit.blockPos;
    }

    public Direction m_43719_() {
        return hit.direction;
    }

    /** The user's facing in degrees about the vertical axis. */
    public float m_7074_() {
        return player == null ? 0.0F : player.yRot();
    }

    public ItemStack m_43722_() {
        return stack;
    }

    /** Host: the hand and the hit, for contexts built from this one. */
    public InteractionHand hand() {
        return hand;
    }

    public BlockHitResult hit() {
        return hit;
    }
}
