/*
 * Spawns a harvester golem when the pearl is used on a block, and binds it to the nearest
 * harvester station block around the clicked position. The use handler works only on a server
 * level. It finds a home with findNearestStation, then creates, places and binds the golem, checks
 * the spot for collisions and adds the golem to the level. Only after that does it take one pearl
 * and report the home coordinates. Each failure sends a translated message through notify and
 * returns FAIL without using up the pearl.
 */
package com.belbenia.mysticacrops.item;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.block.HarvesterStationBlock;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public final class HarvesterGolemPearlItem extends Item {
    public HarvesterGolemPearlItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On the client side this returns SUCCESS at once, and nothing is spawned there.
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Player player = context.m_43723_();
        BlockPos clicked = context.m_8083_();
        // The search covers 16 blocks horizontally, but findNearestStation always limits it to 4
        // blocks up and down.
        BlockPos home = findNearestStation(level, clicked, 16);
        if (home == null) {
            notify(player, "message.mystica_crops.no_station");
            return InteractionResult.FAIL;
        }

        HarvesterGolemEntity golem = MysticaCrops.HARVESTER_GOLEM.get().m_20615_(level);
        if (golem == null) {
            notify(player, "message.mystica_crops.golem_create_failed");
            return InteractionResult.FAIL;
        }
        // Clicking a station spawns the golem on top of it. Clicking anything else spawns it in
        // the block next to the clicked face; for example, the east face of (10, 64, 5) gives (11,
        // 64, 5).
        BlockPos spawn = level.m_8055_(clicked).m_60734_() instanceof HarvesterStationBlock
            ? clicked.m_7494_()
            : clicked.m_121945_(context.m_43719_());
        // Adding 0.5 centres the golem in the block column, and its yaw is taken from the
        // context's rotation.
        golem.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, context.m_7074_(), 0.0F);
        golem.setHome(home);
        if (player != null) golem.setOwner(player.m_20148_());
        // The collision check comes before adding the golem, so a blocked spot leaves the held
        // stack unchanged.
        if (!level.m_45786_(golem)) {
            notify(player, "message.mystica_crops.spawn_blocked");
            return InteractionResult.FAIL;
        }
        if (!level.m_7967_(golem)) {
            notify(player, "message.mystica_crops.golem_create_failed");
            return InteractionResult.FAIL;
        }

        // The stack shrinks by one unless the player's ability flag f_35937_ is set; with no
        // player, it always shrinks.
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        if (player != null) {
            player.m_5661_(Component.m_237110_("message.mystica_crops.golem_bound",
                home.m_123341_(), home.m_123342_(), home.m_123343_()), true);
        }
        return InteractionResult.CONSUME;
    }

    private static void notify(Player player, String key) {
        if (player != null) player.m_5661_(Component.m_237115_(key), true);
    }

    /**
     * Checks every block in a box of 2*radius+1 by 9 by 2*radius+1 and keeps the station closest
     * to the origin by squared distance. With radius 16 that is 33*33*9 = 9801 positions. On a
     * tie, the first station found is kept, and the result is null if there is no station.
     */
    private static BlockPos findNearestStation(ServerLevel level, BlockPos origin, int radius) {
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -4, -radius), origin.m_7918_(radius, 4, radius))) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof HarvesterStationBlock)) continue;
            double distance = pos.m_123331_(origin);
            if (distance < nearestDistance) {
                // The loop reuses its position object, so a separate copy has to be stored.
                nearest = pos.m_7949_();
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
