package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.OreCropBlock;
import com.belbenia.mysticacrops.network.GolemCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class HarvestTest {
    private static BlockState crop(Block block, int age) {
        return ((CropBlock) block).m_52289_(age);
    }

    @Test
    void harvestModeReapsEveryKindNearestFirstAndLeavesTheRest() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        BlockState air = Blocks.AIR.m_49966_();
        Map<BlockPos, BlockState> planted = new HashMap<>();
        Map<BlockPos, BlockState> expected = new HashMap<>();
        // The ore crop and the wheat lie equally far from the golem (block 2,65,0): the ore goes first.
        BlockState ore = MysticaCrops.ORE_CROPS.get("iron").get().m_49966_().m_61124_(OreCropBlock.AGE, 3);
        planted.put(new BlockPos(4, 65, 1), ore);
        expected.put(new BlockPos(4, 65, 1), ore.m_61124_(OreCropBlock.AGE, 2));
        Object[][] replanted = {{new BlockPos(4, 65, -1), crop(Blocks.f_50092_, 7), crop(Blocks.f_50092_, 0)},
            {new BlockPos(6, 65, 0), crop(Blocks.f_50249_, 7), crop(Blocks.f_50249_, 0)},
            {new BlockPos(7, 65, -2), crop(Blocks.f_50444_, 3), crop(Blocks.f_50444_, 0)},
            {new BlockPos(7, 65, 2), crop(Blocks.f_50250_, 7), crop(Blocks.f_50250_, 0)},
            {new BlockPos(9, 65, 0), Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3), Blocks.f_50200_.m_49966_()},
            {new BlockPos(9, 65, -2), Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 3),
                Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 1)},
            {new BlockPos(9, 65, 2), Blocks.f_50262_.m_49966_().m_61124_(CocoaBlock.f_51736_, 2), Blocks.f_50262_.m_49966_()},
            {new BlockPos(11, 65, 0), Blocks.f_50133_.m_49966_(), air},
            {new BlockPos(11, 65, 3), Blocks.f_50186_.m_49966_(), air},
            {new BlockPos(13, 66, 0), Blocks.f_50130_.m_49966_(), air},
            {new BlockPos(13, 67, 0), Blocks.f_50130_.m_49966_(), air},
            {new BlockPos(13, 65, 3), Blocks.f_152492_.m_49966_(), air}};
        for (Object[] row : replanted) {
            planted.put((BlockPos) row[0], (BlockState) row[1]);
            expected.put((BlockPos) row[0], (BlockState) row[2]);
        }
        // Left alone: the stems, a pumpkin with no stem, the bottom cane and an unripe crop.
        planted.put(new BlockPos(12, 65, 0), Blocks.f_50187_.m_49966_().m_61124_(AttachedStemBlock.f_48830_, Direction.WEST));
        planted.put(new BlockPos(11, 65, 4), Blocks.f_50188_.m_49966_().m_61124_(AttachedStemBlock.f_48830_, Direction.NORTH));
        planted.put(new BlockPos(11, 65, -3), Blocks.f_50133_.m_49966_());
        planted.put(new BlockPos(13, 65, 0), Blocks.f_50130_.m_49966_());
        BlockPos unripe = new BlockPos(5, 65, -3);
        host.level.m_7731_(unripe, crop(Blocks.f_50092_, 3), 3);
        planted.forEach((pos, state) -> host.level.m_7731_(pos, state, 3));

        Golems.command(golem, GolemCommand.HARVEST);
        // The first change at each spot is the harvest (later ones would be regrowth).
        Map<BlockPos, BlockState> changed = new HashMap<>();
        for (int tick = 0; tick < 1200; tick++) {
            host.tick(1);
            planted.forEach((pos, state) -> {
                if (host.level.m_8055_(pos) != state) changed.putIfAbsent(pos, host.level.m_8055_(pos));
            });
        }

        assertEquals(expected, changed);
        assertFalse(((CropBlock) Blocks.f_50092_).m_52307_(host.level.m_8055_(unripe)));
        // Idle for 200 ticks, it went home and emptied into the station, in the order it reaped.
        assertTrue(Golems.contents(golem.copyInventory()).isEmpty());
        List<String> stored = Golems.contents(Golems.stationItems(host));
        assertTrue(stored.get(0).endsWith("mystica_crops:iron_chunks"), stored.get(0));
        assertTrue(stored.get(6).matches("[23] minecraft:sweet_berries"), stored.get(6));
        assertEquals(List.of("1 minecraft:wheat_seeds", "1 minecraft:carrot", "1 minecraft:beetroot_seeds", "1 minecraft:potato",
                "1 minecraft:nether_wart"), stored.subList(1, 6));
        assertEquals(List.of("1 minecraft:cocoa_beans", "1 minecraft:pumpkin", "1 minecraft:melon", "1 minecraft:amethyst_cluster",
                "2 minecraft:sugar_cane"), stored.subList(7, stored.size()));
    }
}
