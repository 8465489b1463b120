// Plain stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, made because the real game can't be had here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

/** The player on the server, with the actions the host drives it through. */
public final class ServerPlayer extends Player {
    private final ServerLevel serverLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.serverLevel = level;
    }

    /** Host: sets the level m_20310_ checks against (2 lets a player run game-master actions). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    /**
     * Host: uses the item in hand on a face of a block. A RightClickBlock event goes to the game bus
     * first. The block's use runs when a listener allowed it, or when none denied it and the player
     * is not sneaking with something in either hand; when it is skipped or does not act (PASS or
     * FAIL), the held item's use on the block runs.
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        BlockState state = serverLevel.m_8055_(pos);
        // The use lands on the middle of the clicked face.
        int stepY = face == Direction.UP ? 1 : face == Direction.DOWN ? -1 : 0;
        Vec3 location = new Vec3(pos.m_123341_() + 0.5 + 0.5 * face.m_122429_(),
                pos.m_123342_() + 0.5 + 0.5 * stepY, pos.m_123343_() + 0.5 + 0.5 * face.m_122431_());
        BlockHitResult hit = new BlockHitResult(location, face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit);
        MinecraftForge.EVENT_BUS.post(event);
        boolean holding = !m_21120_(InteractionHand.MAIN_HAND).m_41619_() || !m_21206_().m_41619_();
        InteractionResult result = InteractionResult.PASS;
        if (event.getUseBlock() == Event.Result.ALLOW
                || event.getUseBlock() != Event.Result.DENY && !(m_6144_() && holding)) {
            result = state.m_60734_().m_6227_(state, serverLevel, pos, this, hand, hit);
        }
        if (result != InteractionResult.PASS && result != InteractionResult.FAIL) {
            return result;
        }
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) {
            return result;
        }
        return stack.m_41720_().m_6225_(new UseOnContext(this, hand, hit));
    }

    /** Host: a right click on a block: the main hand, then the off hand when the main hand passed. */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        InteractionResult result = useItemOn(pos, face, InteractionHand.MAIN_HAND);
        return result == InteractionResult.PASS ? useItemOn(pos, face, InteractionHand.OFF_HAND) : result;
    }

    /** Host: uses the hand on an entity (a mob hands it to its m_6071_). */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    /** Host: breaks a block; its drops (block entity contents included) land where it stood. */
    public void breakBlock(BlockPos pos) {
        BlockState state = serverLevel.m_8055_(pos);
        BlockEntity blockEntity = serverLevel.m_7702_(pos);
        var drops = Block.m_49874_(state, serverLevel, pos, blockEntity, this, m_21120_(InteractionHand.MAIN_HAND));
        serverLevel.m_7471_(pos, false);
        for (ItemStack drop : drops) {
            Block.m_49840_(serverLevel, pos, drop);
        }
    }

    /** Host: closes the open menu, as pressing escape on its screen does. */
    public void closeContainer() {
        AbstractContainerMenu menu = f_36096_;
        if (menu == null) {
            return;
        }
        f_36096_ = null;
        menu.m_6877_(this);
    }
}
