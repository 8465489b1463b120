/*
 * Exercises ore crops through the test host. It covers planting a seed on a plank, growth by
 * random ticks and by bone meal with the outline height at each age, and picking a ripe crop. It
 * also covers the drawn stage models, harvest refusing bad input, and the age-after-harvest rule.
 * Each test starts its own host, plants at GROUND and reads the crop at CROP. The helpers place
 * the plank, use the seed from the main hand and then empty the hand.
 */
package com.belbenia.mysticacrops.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.OreCropBlockEntity;
import com.belbenia.mysticacrops.entity.HarvesterTargeting;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.junit.jupiter.api.Test;

class OreCropTest {
    private static final BlockPos GROUND = new BlockPos(0, 63, 0);
    private static final BlockPos CROP = GROUND.m_7494_();

    private static OreCropBlock crop(String ore) {
        return (OreCropBlock) MysticaCrops.ORE_CROPS.get(ore).get();
    }

    /** Plants the ore's seed the way a player does, on a plank block; returns the seeds left in hand. */
    private static ItemStack plant(TestHost host, String ore, BlockPos ground) {
        // The plank is placed first and replaces whatever was there, so every plant starts on the
        // same ground.
        host.level.m_7731_(ground, MysticaCrops.MYSTIC_PLANK.get().m_49966_(), 3);
        // Two seeds are given, so a successful plant leaves one, which lets callers check that
        // exactly one was used.
        ItemStack seeds = new ItemStack(MysticaCrops.ORE_SEEDS.get(ore).get(), 2);
        host.player.m_21008_(InteractionHand.MAIN_HAND, seeds);
        assertEquals(InteractionResult.CONSUME, host.player.useItemOn(ground, Direction.UP, InteractionHand.MAIN_HAND));
        // The hand is emptied so later uses in a test act with nothing held. The returned stack
        // still shows the count left.
        host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return seeds;
    }

    private static int age(TestHost host, BlockPos pos) {
        return host.level.m_8055_(pos).m_61143_(OreCropBlock.AGE);
    }

    private static List<ItemStack> drops(TestHost host) {
        List<ItemStack> drops = new ArrayList<>();
        // Every item entity in the level is counted, including drops from earlier steps of the
        // same test.
        for (Entity entity : host.level.entities()) if (entity instanceof ItemEntity item) drops.add(item.m_32055_());
        return drops;
    }

    @Test
    void aSeedUsedOnABlockPlantsItsCropAtAgeZeroOnTop() {
        TestHost host = TestHost.start();
        ItemStack seeds = plant(host, "iron", GROUND);

        BlockState planted = host.level.m_8055_(CROP);
        assertEquals(crop("iron"), planted.m_60734_());
        assertEquals(0, planted.m_61143_(OreCropBlock.AGE));
        assertInstanceOf(OreCropBlockEntity.class, host.level.m_7702_(CROP));
        assertEquals(MysticaCrops.MYSTIC_PLANK.get(), host.level.m_8055_(GROUND).m_60734_());
        assertEquals(1, seeds.m_41613_());
    }

    @Test
    void randomTicksGrowOneAgeAtATimeUpToThreeAndTheOutlineFollows() {
        TestHost host = TestHost.start();
        plant(host, "gold", GROUND);
        Map<Integer, Double> outlineTop = new TreeMap<>();
        List<Integer> ages = new ArrayList<>(List.of(0));
        // The age is added only when it differs from the last one recorded, so ages lists the
        // distinct steps in order. outlineTop keeps, per age, the outline top in pixels (maxY
        // times 16) from the last tick at that age.
        for (int tick = 0; tick < 60_000; tick++) {
            host.tick(1);
            BlockState state = host.level.m_8055_(CROP);
            int age = state.m_61143_(OreCropBlock.AGE);
            if (age != ages.get(ages.size() - 1)) ages.add(age);
            outlineTop.put(age, crop("gold").m_5940_(state, host.level, CROP, CollisionContext.empty()).boxes().get(0).maxY * 16);
        }
        // 60,000 ticks give some 130 random ticks: the crop ripens and then stays ripe.
        assertEquals(List.of(0, 1, 2, 3), ages);
        // For example, a top of 14 pixels at age 2 means maxY 0.875, since 14 / 16 = 0.875.
        assertEquals(Map.of(0, 3.0, 1, 6.0, 2, 14.0, 3, 15.0), outlineTop);
    }

    @Test
    void boneMealAddsExactlyOneStageUntilRipe() {
        TestHost host = TestHost.start();
        plant(host, "diamond", GROUND);
        for (int expected = 1; expected <= 3; expected++) {
            // Each bone meal must succeed and raise the age by exactly one: 0 to 1, 1 to 2, then 2
            // to 3.
            assertTrue(host.level.applyBoneMeal(CROP));
            assertEquals(expected, age(host, CROP));
        }
        // At age 3 bone meal is refused and the age stays 3.
        assertFalse(host.level.applyBoneMeal(CROP));
        assertEquals(3, age(host, CROP));
    }

    @Test
    void usingARipeCropPicksOneOrTwoChunksAndLeavesItPlantedAtAgeTwo() {
        TestHost host = TestHost.start();
        plant(host, "coal", GROUND);
        // Two bone meals take the crop from 0 to age 2, one short of ripe.
        host.level.applyBoneMeal(CROP);
        host.level.applyBoneMeal(CROP);

        // Unripe: PASS and nothing changes.
        assertEquals(InteractionResult.PASS, host.player.useItemOn(CROP, Direction.UP, InteractionHand.MAIN_HAND));
        assertEquals(2, age(host, CROP));
        assertTrue(drops(host).isEmpty());

        host.level.applyBoneMeal(CROP);
        // The block entity is captured before picking, to check that the same object is still
        // there afterwards.
        OreCropBlockEntity blockEntity = (OreCropBlockEntity) host.level.m_7702_(CROP);
        assertEquals(InteractionResult.CONSUME, host.player.useItemOn(CROP, Direction.UP, InteractionHand.MAIN_HAND));
        // Picking steps the age from 3 back to 2 without replacing the block or its block entity.
        assertEquals(2, age(host, CROP));
        assertEquals(blockEntity, host.level.m_7702_(CROP));
        List<ItemStack> drops = drops(host);
        assertEquals(1, drops.size());
        assertEquals(MysticaCrops.ORE_CHUNKS.get("coal").get(), drops.get(0).m_41720_());
        // The single drop's count must be 1 or 2, which allows for the random amount.
        assertTrue(drops.get(0).m_41613_() == 1 || drops.get(0).m_41613_() == 2, drops.get(0).toString());
    }

    @Test
    void aFrameDrawsEachAgesStageModelUnderTheCropsTexture() {
        TestHost host = TestHost.start();
        for (int age = 0; age < 4; age++) {
            // Crops sit 4 blocks apart in x, and each one gets as many bone meals as its index, so
            // crop n is at age n.
            BlockPos ground = new BlockPos(age * 4, 63, 0);
            plant(host, "emerald", ground);
            for (int i = 0; i < age; i++) host.level.applyBoneMeal(ground.m_7494_());
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Within the renderers' view distance; positions are drawn relative to the camera.
        minecraft.camera().set(new Vec3(0, 64, 0), 0, 0);
        MultiBufferSource.BufferSource buffers = minecraft.renderFrame(0.0F);

        RenderType type = RenderType.m_110452_(new ResourceLocation(MysticaCrops.MOD_ID, "textures/block/emerald_crop.png"));
        // Only the emerald texture's render type receives vertices in the whole frame.
        assertEquals(List.of(type), List.copyOf(buffers.types()));
        // Per crop (by block column): vertex count (24 per box) and model top in pixels.
        Map<Integer, Integer> counts = new TreeMap<>();
        Map<Integer, Float> tops = new TreeMap<>();
        for (VertexConsumer.Vertex vertex : buffers.vertices(type)) {
            // With the camera at x 0, a vertex at x 8.3 gives floor 8 and column 2, which is the
            // crop at age 2.
            int column = (int) Math.floor(vertex.x()) / 4;
            counts.merge(column, 1, Integer::sum);
            // Heights are rounded to two decimals in pixels (y times 16 times 100, rounded, then
            // divided by 100), and merging with max keeps each column's highest vertex.
            tops.merge(column, Math.round(vertex.y() * 16 * 100) / 100F, Math::max);
        }
        // Stage boxes: 8, 11, 18, and the full stage's 18 plus two flowers.
        assertEquals(Map.of(0, 8 * 24, 1, 11 * 24, 2, 18 * 24, 3, 20 * 24), counts);
        // Ages 2 and 3 share a top of 14, because the extra boxes at age 3 do not rise above it.
        assertEquals(Map.of(0, 3F, 1, 9F, 2, 14F, 3, 14F), tops);
    }

    @Test
    void harvestRefusesAStaleOrForeignStateAndTheClientSide() {
        TestHost host = TestHost.start();
        plant(host, "copper", GROUND);
        OreCropBlock copper = crop("copper");
        // A ripe state of a different crop block, used to stand in for a foreign state.
        BlockState ripeIron = crop("iron").m_52289_(3);

        // The three refusals are a foreign crop's state, an unripe state of the right crop, and
        // the client-side level.
        assertFalse(copper.harvest(host.level, CROP, ripeIron));
        assertFalse(copper.harvest(host.level, CROP, copper.m_52289_(2)));
        assertFalse(copper.harvest(Minecraft.m_91087_().f_91073_, CROP, copper.m_52289_(3)));
        // After the refusals the planted crop is still at age 0 and nothing has dropped.
        assertEquals(0, age(host, CROP));
        assertTrue(drops(host).isEmpty());
    }

    @Test
    void boneMealIsCappedAtTheMaximumAge() {
        TestHost host = TestHost.start();
        plant(host, "lapis", GROUND);
        OreCropBlock lapis = crop("lapis");
        // Called directly with an age-2 state, which raises the age to 3.
        lapis.m_214148_(host.level, host.level.f_46441_, CROP, lapis.m_52289_(2));
        assertEquals(3, age(host, CROP));
        // Starting from 3, the age stays 3 instead of passing the maximum.
        lapis.m_214148_(host.level, host.level.f_46441_, CROP, lapis.m_52289_(3));
        assertEquals(3, age(host, CROP));
    }

    @Test
    void theAgeAfterHarvestStepsBackOneFromRipeAndNeverBelowZero() {
        // The arguments are the age and the maximum. A ripe crop steps back one (3,3 gives 2 and
        // 7,7 gives 6), an unripe age is kept (1,3 gives 1), and 0,0 stays 0 rather than going to
        // -1.
        assertEquals(2, HarvesterTargeting.ageAfterHarvest(3, 3));
        assertEquals(6, HarvesterTargeting.ageAfterHarvest(7, 7));
        assertEquals(1, HarvesterTargeting.ageAfterHarvest(1, 3));
        assertEquals(0, HarvesterTargeting.ageAfterHarvest(0, 0));
    }
}
