/*
 * Checks which blocks the harvester golem reaps and what each becomes afterwards. It covers
 * vanilla crops, ore crops, stem fruits, stacked plants and crystals grown on base blocks through
 * the OreGrowth library. The main test records each placed state in planted and the expected
 * post-harvest state in expected, then ticks and captures the first change at every spot. Other
 * tests cover a full inventory, crops no stand can reach, and which crystal stages are taken.
 */
package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.OreCropBlock;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.supermartijn642.oregrowth.content.OreGrowthBlock;
import com.supermartijn642.oregrowth.content.OreGrowthRecipeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class HarvestTest {
    /**
     * planted holds what is placed. expected holds the first state each spot must turn into, and a
     * spot with no entry there must never change.
     */
    private final Map<BlockPos, BlockState> planted = new HashMap<>();
    private final Map<BlockPos, BlockState> expected = new HashMap<>();

    private void plant(int x, int y, int z, BlockState ripe, BlockState after) {
        planted.put(new BlockPos(x, y, z), ripe);
        // A null after marks a block that has to be left alone, such as an attached stem or the
        // lowest cane.
        if (after != null) expected.put(new BlockPos(x, y, z), after);
    }

    /** A ripe crop of this kind, replanted at age 0. */
    private void crop(int x, int z, Block block, int maxAge) {
        // Crops sit on the floor at y 65. Ripe means maxAge, and after the harvest the crop
        // returns to age 0.
        plant(x, 65, z, ((CropBlock) block).m_52289_(maxAge), ((CropBlock) block).m_52289_(0));
    }

    /**
     * One crystal block is shared by every test. grow sets its stage and facing per placement.
     */
    private static final OreGrowthBlock CRYSTAL = new OreGrowthBlock(BlockBehaviour.Properties.of());
    // Mined, the crystal gives itself.
    private static final Item CRYSTAL_ITEM = new BlockItem(CRYSTAL, new Item.Properties());

    /** A base block whose crystals grow in three stages and then drop these. */
    private static Block base(ItemStack... drops) {
        Block base = new Block(BlockBehaviour.Properties.of());
        // With 3 stages registered, the crystal test shows that only stage 3 is reaped: stage 2 is
        // still growing and stage 4 is left too. An empty drop list makes the crystal give its own
        // item.
        OreGrowthRecipeManager.register(base, 3, List.of(drops));
        return base;
    }

    /** The base at pos and a crystal of this stage on top of it. */
    private static BlockState grow(TestHost host, BlockPos pos, Block base, int stage) {
        host.level.m_7731_(pos, base.m_49966_(), 3);
        // Facing down, the crystal is attached to the base block beneath it.
        BlockState crystal = CRYSTAL.m_49966_().m_61124_(OreGrowthBlock.STAGE, stage).m_61124_(OreGrowthBlock.FACING, Direction.DOWN);
        host.level.m_7731_(pos.m_7494_(), crystal, 3);
        return crystal;
    }

    private static ItemStack chunks(String ore, int count) {
        return new ItemStack(MysticaCrops.ORE_CHUNKS.get(ore).get(), count);
    }


    @Test
    void harvestModeReapsEveryKindNearestFirstAndLeavesTheRest() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        BlockState air = Blocks.AIR.m_49966_();
        // The ore crop is ripe at age 3. It is expected to drop back to age 2 rather than to 0.
        BlockState ore = MysticaCrops.ORE_CROPS.get("iron").get().m_49966_().m_61124_(OreCropBlock.AGE, 3);
        // The ore crop and the wheat lie as far from the golem (block 2,65,0): the ore crop goes first.
        plant(4, 65, 1, ore, ore.m_61124_(OreCropBlock.AGE, 2));
        crop(4, -1, Golems.WHEAT, 7);
        crop(6, 0, Blocks.f_50249_, 7);
        crop(7, -2, Blocks.f_50444_, 3);
        crop(7, 2, Blocks.f_50250_, 7);
        // Nether wart, cocoa and berry bushes are set by their own age properties. Wart and cocoa
        // return to their default state, and the bush drops to age 1.
        plant(9, 65, 0, Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3), Blocks.f_50200_.m_49966_());
        BlockState bush = Blocks.f_50685_.m_49966_();
        // Reaping the bush yields 2 or 3 berries, which is why the pattern below allows [23].
        plant(9, 65, -2, bush.m_61124_(SweetBerryBushBlock.f_57244_, 3), bush.m_61124_(SweetBerryBushBlock.f_57244_, 1));
        plant(9, 65, 2, Blocks.f_50262_.m_49966_().m_61124_(CocoaBlock.f_51736_, 2), Blocks.f_50262_.m_49966_());
        // A fruit with its attached stem next to it is taken and the stem stays. The fruit at
        // 11,65,-3 has no stem and is left.
        plant(11, 65, 0, Blocks.f_50133_.m_49966_(), air);
        plant(12, 65, 0, Blocks.f_50187_.m_49966_().m_61124_(AttachedStemBlock.f_48830_, Direction.WEST), null);
        plant(11, 65, 3, Blocks.f_50186_.m_49966_(), air);
        plant(11, 65, 4, Blocks.f_50188_.m_49966_().m_61124_(AttachedStemBlock.f_48830_, Direction.NORTH), null);
        plant(11, 65, -3, Blocks.f_50133_.m_49966_(), null);
        // In a three-high column the bottom block stays and the two above are taken, giving the 2
        // canes in the pattern.
        plant(13, 65, 0, Blocks.f_50130_.m_49966_(), null);
        plant(13, 66, 0, Blocks.f_50130_.m_49966_(), air);
        plant(13, 67, 0, Blocks.f_50130_.m_49966_(), air);
        plant(13, 65, 3, Blocks.f_152492_.m_49966_(), air);
        BlockPos unripe = new BlockPos(5, 65, -3);
        // Unripe wheat is kept out of planted, so it is checked on its own below.
        host.level.m_7731_(unripe, Golems.WHEAT.m_52289_(3), 3);
        planted.forEach((pos, state) -> host.level.m_7731_(pos, state, 3));

        Golems.command(golem, GolemCommand.HARVEST);
        // The first change at each spot is the harvest; later ones are regrowth.
        Map<BlockPos, BlockState> changed = new HashMap<>();
        for (int tick = 0; tick < 1200; tick++) {
            host.tick(1);
            planted.forEach((pos, state) -> {
                // Block states are shared instances, so != detects any change. putIfAbsent keeps
                // only the first change, the harvest, and not later regrowth.
                if (host.level.m_8055_(pos) != state) changed.putIfAbsent(pos, host.level.m_8055_(pos));
            });
        }
        // Map equality means every expected spot changed to exactly its expected state and no
        // null-marked spot changed at all.
        assertEquals(expected, changed);
        assertFalse(Golems.WHEAT.m_52307_(host.level.m_8055_(unripe)));
        // Then idle, it went home and emptied into the station, in the order it reaped.
        assertTrue(Golems.contents(golem.copyInventory()).isEmpty());
        String stored = String.join(", ", Golems.stationItems(host));
        // The station's slots follow reaping order, nearest first. The iron chunk count is left
        // open as \d.
        assertTrue(stored.matches("\\d mystica_crops:iron_chunks, 1 minecraft:wheat_seeds, 1 minecraft:carrot, 1 minecraft:beetroot_seeds, "
                + "1 minecraft:potato, 1 minecraft:nether_wart, [23] minecraft:sweet_berries, 1 minecraft:cocoa_beans, 1 minecraft:pumpkin, "
                + "1 minecraft:melon, 1 minecraft:amethyst_cluster, 2 minecraft:sugar_cane"), stored);
    }

    @Test
    void aFullInventorySendsItHomeAndWhatDoesNotFitFallsIntoTheWorld() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        // 26 single items fill 26 of the golem's 27 slots once picked up.
        for (int i = 0; i < 26; i++) Golems.drop(host, 3.5, 0.5, new ItemStack(Items.f_42385_));
        // One crystal gives two stacks, with one slot left.
        grow(host, new BlockPos(6, 65, 0),
                base(chunks("iron", 1), chunks("gold", 1)), 3);
        Golems.command(golem, GolemCommand.PICK_UP);
        Golems.command(golem, GolemCommand.HARVEST);
        // Ticks until no slot is empty, capped at 200.
        for (int tick = 0; tick < 200 && golem.copyInventory().stream().anyMatch(ItemStack::m_41619_); tick++) host.tick(1);

        // A full inventory sends the golem home.
        assertTrue(golem.isReturning());
        assertEquals("1 mystica_crops:iron_chunks", Golems.contents(golem.copyInventory()).get(26));
        assertEquals(List.of("1 mystica_crops:gold_chunks"), Golems.lying(host, golem, 1));
        host.tick(30);
        List<String> stored = Golems.stationItems(host);
        // All 27 stacks reach the station, with the iron chunk in the last slot.
        assertEquals(27, stored.size());
        assertEquals("1 mystica_crops:iron_chunks", stored.get(26));
    }

    @Test
    void anOverheadCropIsReapedFromAStandAndGivenUpWhenNoStandHasGround() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        // Two up: nearest, past the floor's edge (z 4) where no stand has ground below; then one over the
        // floor. Unless the first is given up the golem never gets to the others.
        BlockPos overVoid = Golems.wheat(host, 2, 67, 7);
        BlockPos overFloor = Golems.wheat(host, 9, 67, 2);
        BlockPos beyond = Golems.wheat(host, 12, 65, -2);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(200);
        // Two seeds come from the wheat over the floor and the one beyond it, and the crop over
        // the void stays ripe.
        assertEquals(List.of("2 minecraft:wheat_seeds"), Golems.contents(golem.copyInventory()));
        assertFalse(Golems.WHEAT.m_52307_(host.level.m_8055_(overFloor)));
        assertFalse(Golems.WHEAT.m_52307_(host.level.m_8055_(beyond)));
        assertTrue(Golems.WHEAT.m_52307_(host.level.m_8055_(overVoid)));
    }

    @Test
    void grownCrystalsGiveTheirModsDropsOrTheirOwnLootAndOthersAreLeft() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        // rich drops two iron chunks. plain has no drops, so its crystal gives itself.
        Block rich = base(chunks("iron", 2));
        Block plain = base();
        grow(host, new BlockPos(5, 65, 0), rich, 3);
        grow(host, new BlockPos(8, 65, 0), plain, 3);
        BlockState growing = grow(host, new BlockPos(5, 65, -3), rich, 2);
        BlockState overgrown = grow(host, new BlockPos(8, 65, -3), rich, 4);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(120);

        assertEquals(List.of("2 mystica_crops:iron_chunks", "1 " + CRYSTAL_ITEM),
                Golems.contents(golem.copyInventory()));
        assertTrue(host.level.m_8055_(new BlockPos(5, 66, 0)).m_60713_(Blocks.AIR));
        assertTrue(host.level.m_8055_(new BlockPos(8, 66, 0)).m_60713_(Blocks.AIR));
        // Stage 2 and stage 4 crystals are left exactly as placed.
        assertEquals(growing, host.level.m_8055_(new BlockPos(5, 66, -3)));
        assertEquals(overgrown, host.level.m_8055_(new BlockPos(8, 66, -3)));
    }
}
