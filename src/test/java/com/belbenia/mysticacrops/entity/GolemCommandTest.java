/*
 * Drives a harvester golem through its commands in the test host, using the Golems helpers. It
 * covers picking up items while harvesting, staying, going home and unloading, stalling out of
 * path range, and auto mode's wait and harvest cycle. Each test spawns a golem, places wheat,
 * sends commands and advances ticks. It then checks the golem's position, mode or auto phase, its
 * inventory, the station's items and the player's last message.
 */
package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.entity.HarvesterAutoController.Phase;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.SetGolemWaitPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GolemCommandTest {
    /**
     * The inventory listing expected after the golem reaps one wheat.
     */
    private static final List<String> SEED = List.of("1 minecraft:wheat_seeds");

    /** On roster slot 1's stand above the station, with nothing left on it. */
    private static void assertUnloadedHome(HarvesterGolemEntity golem) {
        // The value from m_82557_ against the stand point must be within 1e-9 of 0, which places
        // the golem at (0.28, 65, 0.28).
        assertEquals(0, golem.m_20182_().m_82557_(new Vec3(0.28, 65, 0.28)), 1e-9);
        assertTrue(Golems.contents(golem.copyInventory()).isEmpty());
    }

    @Test
    void pickUpTakesItemsNearerThanItsCropUntilStopped() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        Golems.wheat(host, 8, 65, 0);
        // 7 blocks behind the golem, farther than the crop ahead of it.
        ItemEntity behind = Golems.drop(host, -4.5, 0.5, new ItemStack(Items.f_42620_, 3));
        // PICK_UP is sent before HARVEST, so pickup is active while harvesting.
        Golems.command(golem, GolemCommand.PICK_UP);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(30);
        // After 30 ticks the item behind is still alive, because it is farther than the crop
        // ahead.
        assertTrue(behind.m_6084_());
        assertEquals(SEED, Golems.contents(golem.copyInventory()));
        // Dropped 1.5 blocks from the golem, nearer than any crop, so it is taken within two
        // ticks.
        Golems.drop(host, golem.m_20185_() - 1.5, golem.m_20189_(), new ItemStack(Items.f_42619_, 5));
        host.tick(2);
        assertEquals(List.of("1 minecraft:wheat_seeds", "5 minecraft:carrot"), Golems.contents(golem.copyInventory()));

        // Stopping drops what it carries; back home beside the potatoes it takes nothing more.
        Golems.command(golem, GolemCommand.STOP_PICK_UP);
        // 6 is the 1 seed plus the 5 carrots the golem carried.
        assertEquals("Dropped 6 items", host.lastMessage());
        host.tick(300);
        assertUnloadedHome(golem);
        assertEquals(3, Golems.lying(host, golem, 20).size());
    }

    @Test
    void stayStopsItAndGoHomeUnloadsItAtItsStand() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        Golems.wheat(host, 5, 65, 0);
        BlockPos far = Golems.wheat(host, 12, 65, 0);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(30);
        Golems.command(golem, GolemCommand.STAY);
        Vec3 stopped = golem.m_20182_();
        host.tick(40);
        // The golem has not moved at all in the 40 ticks after STAY.
        assertEquals(0, golem.m_20182_().m_82557_(stopped));
        assertTrue(Golems.WHEAT.m_52307_(host.level.m_8055_(far)));
        Golems.command(golem, GolemCommand.GO_HOME);
        // Ten ticks are enough to reach the stand and unload. Afterwards the mode is STAY and the
        // reaped seed sits in the station.
        host.tick(10);
        assertUnloadedHome(golem);
        assertEquals(HarvesterMode.STAY, golem.getMode());
        assertEquals(SEED, Golems.stationItems(host));

        // Beyond its path range it stalls; after three stalled paths it is put on its stand.
        golem.m_6021_(40.5, 65, 0.5);
        host.player.m_6021_(40.5, 65, 2.5);
        Golems.command(golem, GolemCommand.GO_HOME);
        host.tick(60);
        // After 60 ticks x is still 40.5, so its paths have stalled.
        assertEquals(40.5, golem.m_20185_());
        host.tick(40);
        // Forty more ticks later it has been put on its stand and unloaded.
        assertUnloadedHome(golem);
        assertEquals(HarvesterMode.STAY, golem.getMode());

        // A full load does not make a staying golem go and unload either.
        CompoundTag tag = new CompoundTag();
        // The golem is saved, the tag gets 27 slots of 64-stacks, and the golem is loaded back,
        // which gives it a full inventory.
        golem.m_7380_(tag);
        ContainerHelper.m_18973_(tag, NonNullList.m_122780_(27, new ItemStack(Items.f_42619_, 64)));
        golem.m_7378_(tag);
        host.tick(40);
        // All 27 stacks remain after 40 ticks, so in STAY a full load does not send it home.
        assertEquals(27, Golems.contents(golem.copyInventory()).size());
    }

    @Test
    void autoWaitsHarvestsReturnsWhenIdleAndRestartsAWaitWhenItsLengthChanges() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        BlockPos crop = Golems.wheat(host, 6, 65, 0);
        Golems.command(golem, GolemCommand.AUTO);
        host.tick(1);
        // One tick after AUTO the golem is in WAIT.
        assertEquals(Phase.WAIT, golem.getAutoPhase());
        // 1000 ticks is less than the 1800 ticks of a 90 s wait, so the crop is not reaped yet.
        host.tick(1000);
        assertTrue(Golems.WHEAT.m_52307_(host.level.m_8055_(crop)));

        // 1000 ticks into the 90 s wait, 10 s restarts it at 200 ticks.
        MysticaNetwork.CHANNEL.sendToServer(new SetGolemWaitPacket(golem.m_19879_(), 10));
        assertEquals("Auto wait set to 10 seconds", host.lastMessage());
        host.tick(199);
        assertEquals(Phase.WAIT, golem.getAutoPhase());
        host.tick(1);
        // The wait ends exactly 200 ticks after the change: at tick 199 it still waits, and at
        // tick 200 it harvests.
        assertEquals(Phase.HARVEST, golem.getAutoPhase());
        host.tick(60);
        // Sixty ticks are enough to reap the wheat 6 blocks away.
        assertEquals(SEED, Golems.contents(golem.copyInventory()));
        // Nothing left to reap: after 200 idle ticks it goes home, unloads and waits the new 10 s.
        host.tick(200);
        assertEquals(Phase.WAIT, golem.getAutoPhase());
        assertUnloadedHome(golem);
        assertEquals(SEED, Golems.stationItems(host));
        host.tick(190);
        assertEquals(Phase.WAIT, golem.getAutoPhase());
        host.tick(10);
        // 190 plus 10 makes 200 ticks, so the new 10 s wait is used after returning home, not the
        // old 90 s.
        assertEquals(Phase.HARVEST, golem.getAutoPhase());
    }
}
