package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.SetGolemWaitPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GolemCommandTest {
    /** Roster slot 1's stand above the station. */
    private static final Vec3 STAND = new Vec3(0.28, 65, 0.28);
    private static final List<String> SEED = List.of("1 minecraft:wheat_seeds");

    private static BlockPos wheat(TestHost host, int x, int z) {
        BlockPos pos = new BlockPos(x, 65, z);
        host.level.m_7731_(pos, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        return pos;
    }

    private static ItemEntity drop(TestHost host, double x, double z, ItemStack stack) {
        ItemEntity item = new ItemEntity(host.level, x, 65, z, stack);
        host.level.m_7967_(item);
        return item;
    }

    private static String lastMessage(TestHost host) {
        List<?> messages = host.player.messages();
        return ((net.minecraft.network.chat.Component) messages.get(messages.size() - 1)).getString();
    }

    private static boolean onStand(HarvesterGolemEntity golem) {
        return golem.m_20182_().m_82557_(STAND) < 1e-9;
    }

    @Test
    void pickUpTakesItemsNearerThanItsCropUntilStopped() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        wheat(host, 8, 0);
        // 7 blocks behind the golem, farther than the crop ahead of it.
        ItemEntity behind = drop(host, -4.5, 0.5, new ItemStack(Items.f_42620_, 3));
        Golems.command(golem, GolemCommand.PICK_UP);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(30);
        assertTrue(behind.m_6084_());
        assertEquals(SEED, Golems.contents(golem.copyInventory()));

        ItemEntity near = drop(host, golem.m_20185_() - 1.5, golem.m_20189_(), new ItemStack(Items.f_42619_, 5));
        host.tick(2);
        assertFalse(near.m_6084_());
        assertEquals(List.of("1 minecraft:wheat_seeds", "5 minecraft:carrot"), Golems.contents(golem.copyInventory()));

        // Stopping drops what it carries; back home beside the potatoes it takes nothing more.
        Golems.command(golem, GolemCommand.STOP_PICK_UP);
        assertEquals("Dropped 6 items", lastMessage(host));
        host.tick(300);
        assertTrue(onStand(golem));
        assertTrue(behind.m_6084_());
        assertEquals(3, host.level.m_6443_(ItemEntity.class, golem.m_20191_().m_82377_(20, 3, 20), ItemEntity::m_6084_).size());
        assertTrue(golem.copyInventory().stream().allMatch(ItemStack::m_41619_));
    }

    @Test
    void stayStopsItAndGoHomeUnloadsItAtItsStand() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        wheat(host, 5, 0);
        BlockPos far = wheat(host, 12, 0);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(30);
        Golems.command(golem, GolemCommand.STAY);
        Vec3 stopped = golem.m_20182_();
        host.tick(40);
        assertEquals(0, golem.m_20182_().m_82557_(stopped));
        assertTrue(((CropBlock) Blocks.f_50092_).m_52307_(host.level.m_8055_(far)));

        Golems.command(golem, GolemCommand.GO_HOME);
        host.tick(10);
        assertTrue(onStand(golem));
        assertEquals(HarvesterMode.STAY, golem.getMode());
        assertEquals(SEED, Golems.contents(Golems.stationItems(host)));
        assertTrue(golem.copyInventory().stream().allMatch(ItemStack::m_41619_));

        // Out of its path range the golem stalls; after three stalled paths it is put on its stand.
        golem.m_6021_(40.5, 65, 0.5);
        host.player.m_6021_(40.5, 65, 2.5);
        Golems.command(golem, GolemCommand.GO_HOME);
        host.tick(60);
        assertEquals(40.5, golem.m_20185_());
        host.tick(40);
        assertTrue(onStand(golem));
        assertEquals(HarvesterMode.STAY, golem.getMode());
    }

    @Test
    void autoWaitsHarvestsReturnsWhenIdleAndRestartsAWaitWhenItsLengthChanges() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        BlockPos crop = wheat(host, 6, 0);
        Golems.command(golem, GolemCommand.AUTO);
        host.tick(1);
        assertEquals(HarvesterAutoController.Phase.WAIT, golem.getAutoPhase());
        host.tick(1000);
        assertTrue(((CropBlock) Blocks.f_50092_).m_52307_(host.level.m_8055_(crop)));

        // 1000 ticks into the 90 s wait, 10 s restarts it at 200 ticks.
        MysticaNetwork.CHANNEL.sendToServer(new SetGolemWaitPacket(golem.m_19879_(), 10));
        assertEquals("Auto wait set to 10 seconds", lastMessage(host));
        host.tick(199);
        assertEquals(HarvesterAutoController.Phase.WAIT, golem.getAutoPhase());
        host.tick(1);
        assertEquals(HarvesterAutoController.Phase.HARVEST, golem.getAutoPhase());
        host.tick(60);
        assertEquals(SEED, Golems.contents(golem.copyInventory()));

        // Nothing left to reap: after 200 idle ticks it goes home, unloads and waits the new 10 s.
        host.tick(200);
        assertEquals(HarvesterAutoController.Phase.WAIT, golem.getAutoPhase());
        assertTrue(onStand(golem));
        assertEquals(SEED, Golems.contents(Golems.stationItems(host)));
        host.tick(190);
        assertEquals(HarvesterAutoController.Phase.WAIT, golem.getAutoPhase());
        host.tick(10);
        assertEquals(HarvesterAutoController.Phase.HARVEST, golem.getAutoPhase());
    }
}
