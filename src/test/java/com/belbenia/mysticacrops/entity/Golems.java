/*
 * Builds the scene the golem tests start from and reads results back out of it. spawn places the
 * station and a plank floor, then has the player use the golem pearl two blocks east of the
 * station and returns the golem it finds in the level. The other helpers place ripe wheat, drop
 * items onto the floor, send command packets, and turn stacks into "count id" strings for
 * assertions. Helpers that read the station need spawn to have run first.
 */
package com.belbenia.mysticacrops.entity;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.GolemCommandPacket;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

/** The scene the jobs start from: a station on a floor, and a golem spawned with its pearl beside it. */
final class Golems {
    /**
     * The station sits in the floor layer at y 64, so golems, crops and items stand at y 65.
     */
    static final BlockPos STATION = new BlockPos(0, 64, 0);
    static final CropBlock WHEAT = (CropBlock) Blocks.f_50092_;

    private Golems() {
    }

    static HarvesterGolemEntity spawn(TestHost host) {
        host.level.m_7731_(STATION, MysticaCrops.HARVESTER_STATION.get().m_49966_(), 3);
        // The floor holds up the golem's stands and dropped items.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 64, -4), new BlockPos(14, 64, 4))) {
            // The station's position is skipped so the floor does not overwrite it.
            if (!pos.equals(STATION)) host.level.m_7731_(pos, MysticaCrops.MYSTIC_PLANK.get().m_49966_(), 3);
        }
        // Puts the player close to the spot where the pearl is used.
        host.player.m_6021_(3.5, 65, 3.5);
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticaCrops.HARVESTER_GOLEM_PEARL.get()));
        // Using the pearl on the top face of block 2,64,0 places the golem above it at y 65.
        host.player.useItemOn(new BlockPos(2, 64, 0), Direction.UP, InteractionHand.MAIN_HAND);
        // Keeps the last golem the level lists, so a second spawn call is meant to return the new
        // golem. orElseThrow fails the test if the pearl spawned none.
        return host.level.entities().stream().filter(HarvesterGolemEntity.class::isInstance)
                .map(HarvesterGolemEntity.class::cast).reduce((first, second) -> second).orElseThrow();
    }

    static void command(HarvesterGolemEntity golem, GolemCommand command) {
        MysticaNetwork.CHANNEL.sendToServer(new GolemCommandPacket(golem.m_19879_(), command));
    }

    static BlockPos wheat(TestHost host, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Age 7 is the ripe wheat state the harvest tests reap. They check ripeness again through
        // the crop block itself.
        host.level.m_7731_(pos, WHEAT.m_52289_(7), 3);
        return pos;
    }

    static ItemEntity drop(TestHost host, double x, double z, ItemStack stack) {
        // y 65 sits just above the floor.
        ItemEntity item = new ItemEntity(host.level, x, 65, z, stack);
        host.level.m_7967_(item);
        return item;
    }

    /** "count id" per stack, skipping empty ones. */
    static List<String> contents(List<ItemStack> stacks) {
        return stacks.stream().filter(stack -> !stack.m_41619_()).map(stack -> stack.m_41613_() + " " + stack.m_41720_()).toList();
    }

    static List<String> lying(TestHost host, HarvesterGolemEntity near, double range) {
        // The search box is the golem's box grown by range sideways and by 1 up and down. Only
        // items still alive are kept, so ones already picked up drop out.
        return contents(host.level.m_6443_(ItemEntity.class, near.m_20191_().m_82377_(range, 1, range), ItemEntity::m_6084_)
                .stream().map(ItemEntity::m_32055_).toList());
    }

    static HarvesterStationBlockEntity station(TestHost host) {
        return (HarvesterStationBlockEntity) host.level.m_7702_(STATION);
    }

    static List<String> stationItems(TestHost host) {
        HarvesterStationBlockEntity station = station(host);
        // Lists every slot in index order, and contents() then drops the empty ones.
        return contents(IntStream.range(0, station.m_6643_()).mapToObj(station::m_8020_).toList());
    }
}
