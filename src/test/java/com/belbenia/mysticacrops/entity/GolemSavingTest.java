/*
 * Checks that a harvester golem and its station keep their state across saving and loading. It
 * also checks that the station's roster of bound golems drops a golem that dies but keeps one
 * whose chunk is unloaded. Each test builds the shared scene and drives golems with command and
 * wait packets over ticks. It then compares saved tags, station slots, roster entries and living
 * counts.
 */
package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.SetGolemWaitPacket;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class GolemSavingTest {
    private static ListTag roster(TestHost host) {
        // Reads the roster list from the station's saved tag. 10 is the NBT type id for compound
        // tags, so each entry is one golem's compound, with its UUID under "Id".
        return Golems.station(host).m_187482_().m_128437_("BoundGolems", 10);
    }

    @Test
    void aGolemAndItsStationComeBackAfterSavingAndLoading() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        Golems.wheat(host, 6, 65, 0);
        Golems.drop(host, 9.5, 0.5, new ItemStack(Items.f_42619_, 4));
        // A wait left running under AUTO, then harvesting with pick-up: every saved field is set.
        MysticaNetwork.CHANNEL.sendToServer(new SetGolemWaitPacket(golem.m_19879_(), 30));
        Golems.command(golem, GolemCommand.AUTO);
        host.tick(100);
        Golems.command(golem, GolemCommand.PICK_UP);
        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(90);
        HarvesterStationBlockEntity station = Golems.station(host);
        station.insert(new ItemStack(Items.f_42620_, 2));
        // By now the golem holds one seed from the wheat it reaped and the four items it picked
        // up, in that slot order.
        assertEquals(List.of("1 minecraft:wheat_seeds", "4 minecraft:carrot"), Golems.contents(golem.copyInventory()));

        // Saved with its chunk and read back, as when the world is closed and opened again.
        CompoundTag saved = golem.saveWithoutId(new CompoundTag());
        CompoundTag stationSaved = station.m_187482_();
        // The golem is removed as unloaded rather than killed. The second test shows that such a
        // golem stays on the station's roster.
        golem.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        // A fresh entity of the golem type, filled only from the saved tag.
        HarvesterGolemEntity loaded = MysticaCrops.HARVESTER_GOLEM.get().m_20615_(host.level);
        loaded.load(saved);
        assertTrue(host.level.m_7967_(loaded));
        // Comparing the tags' string forms checks that every saved field round-trips, including
        // fields the test has no getter for.
        assertEquals(saved.toString(), loaded.saveWithoutId(new CompoundTag()).toString());
        // A new block entity at the same position and state, loaded from the tag saved before. Its
        // own saved tag must match that tag exactly.
        HarvesterStationBlockEntity reopened = new HarvesterStationBlockEntity(Golems.STATION, station.m_58900_());
        reopened.m_142466_(stationSaved);
        assertEquals(stationSaved.toString(), reopened.m_187482_().toString());

        // Idle, it goes home to the station it is bound to, keeps its place there and empties into it.
        host.tick(200);
        // The station's own stack comes first, followed by what the golem emptied, in its slot
        // order.
        assertEquals(List.of("2 minecraft:potato", "1 minecraft:wheat_seeds", "4 minecraft:carrot"), Golems.stationItems(host));
        assertEquals(1, loaded.getRosterId());
        // The roster id resolves to the loaded entity, not the one removed. The roster still has
        // one entry, so loading did not add a duplicate.
        assertEquals(loaded, station.findLiving(host.level, 1));
        assertEquals(1, roster(host).size());
    }

    @Test
    void aGolemThatDiesDropsItsLoadAndLeavesTheRosterWhileAnUnloadedOneStays() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity dying = Golems.spawn(host);
        HarvesterGolemEntity away = Golems.spawn(host);
        Golems.drop(host, 4.5, 0.5, new ItemStack(Items.f_42619_, 4));
        Golems.command(dying, GolemCommand.PICK_UP);
        Golems.command(dying, GolemCommand.HARVEST);
        // x 40.5 lies in chunk x 2 (40 / 16 rounds down to 2), the chunk unloaded below.
        away.m_6021_(40.5, 65, 0.5);
        host.tick(20);
        // Both golems are counted while they are loaded and alive.
        assertEquals(2, Golems.station(host).golemCount());
        host.level.unloadChunk(2, 0);
        // A hit of 1000 is meant to kill the carrying golem outright.
        dying.hurt(new DamageSource("generic"), 1000);
        host.tick(40);

        ListTag roster = roster(host);
        assertEquals(1, roster.size());
        // Only the unloaded golem's UUID is left, so death removes a roster entry and unloading
        // does not.
        assertEquals(away.m_20148_(), roster.m_128728_(0).m_128342_("Id"));
        // The living count is 0 here and 1 after the chunk loads again. It therefore counts only
        // golems present in the level, while the roster also keeps unloaded ones.
        assertEquals(0, Golems.station(host).golemCount());
        // The four picked-up carrots lie within one block of where the golem died.
        assertEquals(List.of("4 minecraft:carrot"), Golems.lying(host, dying, 1));
        host.level.loadChunk(2, 0);
        host.tick(20);
        assertEquals(1, Golems.station(host).golemCount());
    }
}
