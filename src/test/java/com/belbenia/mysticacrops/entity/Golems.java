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
import net.minecraft.world.item.ItemStack;

/** Sets the scene the jobs start from: a station, and a golem spawned with its pearl beside it. */
final class Golems {
    static final BlockPos STATION = new BlockPos(0, 64, 0);
    static final BlockPos GROUND = new BlockPos(2, 64, 0);

    private Golems() {
    }

    static HarvesterGolemEntity spawn(TestHost host) {
        host.level.m_7731_(STATION, MysticaCrops.HARVESTER_STATION.get().m_49966_(), 3);
        // A floor for the golem, its stands and dropped items; nothing falls onto it but items.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 64, -4), new BlockPos(14, 64, 4))) {
            if (!pos.equals(STATION)) host.level.m_7731_(pos, MysticaCrops.MYSTIC_PLANK.get().m_49966_(), 3);
        }
        host.player.m_6021_(3.5, 65, 3.5);
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticaCrops.HARVESTER_GOLEM_PEARL.get()));
        host.player.useItemOn(GROUND, Direction.UP, InteractionHand.MAIN_HAND);
        return host.level.entities().stream().filter(HarvesterGolemEntity.class::isInstance)
                .map(HarvesterGolemEntity.class::cast).reduce((first, second) -> second).orElseThrow();
    }

    static void command(HarvesterGolemEntity golem, GolemCommand command) {
        MysticaNetwork.CHANNEL.sendToServer(new GolemCommandPacket(golem.m_19879_(), command));
    }

    static List<ItemStack> stationItems(TestHost host) {
        HarvesterStationBlockEntity station = station(host);
        return IntStream.range(0, station.m_6643_()).mapToObj(station::m_8020_).toList();
    }

    static List<String> contents(List<ItemStack> stacks) {
        return stacks.stream().filter(stack -> !stack.m_41619_()).map(stack -> stack.m_41613_() + " " + stack.m_41720_()).toList();
    }

    static HarvesterStationBlockEntity station(TestHost host) {
        return (HarvesterStationBlockEntity) host.level.m_7702_(STATION);
    }
}
