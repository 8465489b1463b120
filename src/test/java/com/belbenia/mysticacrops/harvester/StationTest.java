/*
 * Exercises the harvester station as a block, a menu, an item store, a golem roster and a rendered
 * block. The tests use the Steps helpers to place the station, spawn golems from pearls, open the
 * Golems tab and click labelled widgets. Server state is read from the block entity and the
 * entities, and client state from the current screen and its drawn texts, with a tick between
 * wherever the client copy must catch up. One test works on HarvesterStationRoster alone to pin
 * down how roster ids are handed out, reordered, recalled and saved.
 */
package com.belbenia.mysticacrops.harvester;

import static com.belbenia.mysticacrops.harvester.Steps.*;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.block.entity.HarvesterStationLayout;
import com.belbenia.mysticacrops.block.entity.HarvesterStationRoster;
import com.belbenia.mysticacrops.client.HarvesterStationScreen;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.entity.HarvesterMode;
import com.belbenia.mysticacrops.menu.HarvesterStationMenu;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class StationTest {
    /**
     * Lists the texture path of each render type that received at least one vertex, so types set
     * up but left empty do not count.
     */
    private static List<String> drawnTextures(MultiBufferSource.BufferSource buffers) {
        return buffers.types().stream().filter(t -> t.texture() != null && !buffers.vertices(t).isEmpty())
                .map(t -> t.texture().m_135815_()).toList();
    }

    @Test
    void theStationMenuOpensForTheMainHandMovesStacksAndSpillsWhenBroken() {
        TestHost host = TestHost.start();
        HarvesterStationBlockEntity station = placeStation(host);
        // Only the main hand opens the station's menu; the off hand passes.
        assertEquals(PASS, host.player.useItemOn(STATION, UP, OFF_HAND));
        assertEquals(CONSUME, host.player.useItemOn(STATION, UP, MAIN_HAND));
        HarvesterStationMenu menu = assertInstanceOf(HarvesterStationMenu.class, host.player.f_36096_);
        HarvesterStationScreen screen = assertInstanceOf(HarvesterStationScreen.class, screen());
        // 63 slots: the station's 27 followed by the player's 36, which is why menu slot 27 is the
        // player's inventory index 9.
        assertEquals(63, menu.f_38839_.size());

        host.player.getInventory().m_6836_(9, new ItemStack(Items.f_42404_, 40));
        // Shift-moving menu slot 27 sends all 40 into station slot 0 on the server.
        menu.quickMove(host.player, 27);
        assertEquals(40, station.m_8020_(0).m_41613_());
        // The client menu shows the stack only after a tick.
        host.tick(1);
        assertEquals(40, screen.m_6262_().f_38839_.get(0).m_7993_().m_41613_());
        // Moving it back lands in player inventory index 8, not the 9 it came from.
        menu.quickMove(host.player, 0);
        assertTrue(station.m_8020_(0).m_41619_());
        assertEquals(40, host.player.getInventory().m_8020_(8).m_41613_());
        // Hovering a stored stack names it.
        station.m_6836_(1, new ItemStack(MysticaCrops.HARVESTER_GOLEM_PEARL.get()));
        host.tick(1);
        AbstractWidget tab = widget("Warehouse");
        Slot slot = screen.m_6262_().f_38839_.get(1);
        // Slot positions count from 22 below the Warehouse tab's top-left; one pixel in hovers the
        // slot.
        assertTrue(texts(tab.getX() + slot.x + 1, tab.getY() + 22 + slot.y + 1).contains("Harvester Golem Pearl"));

        // The Forge item handler reaches the same slots: five go into slot 3 with nothing left
        // over and two come out, leaving three.
        IItemHandler handler = station.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
        assertTrue(handler.insertItem(3, new ItemStack(Items.f_42619_, 5), false).m_41619_());
        assertEquals(2, handler.extractItem(3, 2, false).m_41613_());
        // Breaking the station spills the three still in slot 3 and drops the station's own item.
        host.player.breakBlock(STATION);
        List<ItemStack> drops = host.level.entities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertTrue(drops.stream().anyMatch(s -> s.m_41720_() == Items.f_42619_ && s.m_41613_() == 3));
        assertTrue(drops.stream().anyMatch(s -> s.m_41720_() == MysticaCrops.HARVESTER_STATION_ITEM.get()));
    }

    @Test
    void aPearlInEitherHandTakesTheUseOfTheStation() {
        TestHost host = TestHost.start();
        placeStation(host);
        // With two pearls in the off hand and an empty main hand, the two uses open no menu and
        // spend a single pearl for a single golem.
        host.player.m_21008_(OFF_HAND, new ItemStack(MysticaCrops.HARVESTER_GOLEM_PEARL.get(), 2));
        host.player.useItemOn(STATION, UP, MAIN_HAND);
        host.player.useItemOn(STATION, UP, OFF_HAND);
        assertNull(host.player.f_36096_);
        assertEquals(1, golems(host).size());
        assertEquals(1, host.player.m_21206_().m_41613_());
    }

    @Test
    void aPearlSpawnsAGolemByTheNearestStationInReachWhereThereIsRoom() {
        TestHost host = TestHost.start();
        placeStation(host);
        // 17 blocks away sideways, then 5 below, are out of reach; a plank fills the spot 16 away.
        for (BlockPos far : List.of(STATION.m_7918_(17, 0, 0), STATION.m_7918_(0, -5, 3))) {
            assertEquals(FAIL, usePearl(host, far, UP));
            assertEquals("No harvester station in reach", host.lastMessage());
        }
        host.level.m_7731_(STATION.m_7918_(16, 0, 0), MysticaCrops.MYSTIC_PLANK.get().m_49966_(), 3);
        // The top face of the block under the plank puts the golem in the plank's spot 16 east, so
        // the failure is room, not reach, and all four pearls stay.
        assertEquals(FAIL, usePearl(host, STATION.m_7918_(16, -1, 0), UP));
        assertEquals("There is no room for a golem here", host.lastMessage());
        assertEquals(4, host.player.m_21120_(MAIN_HAND).m_41613_());
        assertTrue(golems(host).isEmpty());

        BlockPos ground = STATION.m_7918_(5, -1, 0);
        // (5, -1, 0) from the station is x = 7; the golem stands on the block above and is homed
        // to the station at 2, 0, 0, which the message spells out.
        assertEquals(CONSUME, usePearl(host, ground, UP));
        HarvesterGolemEntity golem = golems(host).get(0);
        assertEquals(ground.m_7494_(), golem.m_20183_());
        assertEquals(STATION, golem.getHome().orElseThrow());
        // Only the owner controls the new golem; a fresh player is refused.
        assertFalse(golem.canPlayerControl(new ServerPlayer(host.level, "Other")));
        assertEquals("Golem bound to the station at 2, 0, 0", host.lastMessage());
        // usePearl refills to four on each call, so 3 means one pearl spent, and the 4 after the
        // creative use means none was.
        assertEquals(3, host.player.m_21120_(MAIN_HAND).m_41613_());
        // On the station itself the golem stands on top; a creative player keeps the pearl.
        host.player.m_150110_().f_35937_ = true;
        // Even used on the station's north face, the golem stands on top of the station, not
        // beside it.
        usePearl(host, STATION, Direction.NORTH);
        assertEquals(STATION.m_7494_(), golems(host).get(1).m_20183_());
        assertEquals(4, host.player.m_21120_(MAIN_HAND).m_41613_());
    }

    @Test
    void theGolemsTabListsEachBoundGolemAndTheCountReachesTheClient() {
        TestHost host = TestHost.start();
        placeStation(host);
        // The golem stands three blocks east and carries five items in its first slot.
        fill(golem(host, 3), new ItemStack(Items.f_42404_, 5));
        openGolemTab(host);
        List<String> texts = texts(0, 0);
        // Row #1 shows the item total, 3m matching the three blocks between golem and station, and
        // its buttons; the bare count 5 appears only on hover.
        assertTrue(texts.containsAll(List.of("#1", "5 items", "3m", "Recall", "Locate")));
        assertFalse(texts.contains("5"));
        HarvesterStationScreen screen = (HarvesterStationScreen) screen();
        // Warehouse slots are inactive on the Golems tab and active again on the Warehouse tab.
        assertFalse(screen.m_6262_().f_38839_.get(0).m_6659_());
        // Hovering the count shows the golem's slots with their stack sizes.
        AbstractWidget recall = widget("Recall");
        // 124 left of Recall plus 30 is over the count, and 4 below Recall's top is inside the
        // row.
        assertTrue(texts(recall.getX() - 124 + 30, recall.getY() + 4).contains("5"));
        click("Warehouse");
        assertFalse(texts(0, 0).contains("#1"));
        assertTrue(screen.m_6262_().f_38839_.get(0).m_6659_());

        // A new golem joins the roster at its first report, on its first tick.
        golem(host, 4);
        // A second golem spawns, and one tick later the client's own station block entity counts
        // two.
        host.tick(1);
        assertEquals(2, ((HarvesterStationBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(STATION)).golemCount());
        Minecraft.m_91087_().camera().set(Vec3.f_82478_, 0, 0);
        // A frame from the origin draws the station texture and the count overlay for 2, while the
        // station drawn as a GUI item has only the base texture.
        List<String> drawn = drawnTextures(Minecraft.m_91087_().renderFrame(0));
        assertTrue(drawn.containsAll(List.of("textures/block/harvester_station_source.png", "textures/block/station_golem_count/2.png")));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        assertTrue(Minecraft.m_91087_().renderItem(new ItemStack(MysticaCrops.HARVESTER_STATION_ITEM.get()), ItemDisplayContext.GUI, new PoseStack(), buffers));
        assertEquals(List.of("textures/block/harvester_station_source.png"), drawnTextures(buffers));
    }

    @Test
    void idsAreRenumberedAsGolemsDieOrLeaveAndLongListsScroll() {
        TestHost host = TestHost.start();
        placeStation(host);
        openGolemTab(host);
        assertTrue(texts(0, 0).contains("No golems bound"));
        // The empty tab is closed so it can be reopened once the golems exist.
        host.player.closeContainer();
        List<HarvesterGolemEntity> golems = List.of(golem(host, 1), golem(host, 2), golem(host, 3), golem(host, 4));
        openGolemTab(host);
        // Four golems but only three rows; a one-row scroll over Recall is taken and brings #2 to
        // #4 into view.
        assertFalse(texts(0, 0).contains("#4"));
        AbstractWidget recall = widget("Recall");
        assertTrue(screen().m_6050_(recall.getX(), recall.getY(), -1));
        assertTrue(texts(0, 0).containsAll(List.of("#2", "#3", "#4")));
        assertFalse(texts(0, 0).contains("#1"));

        // The first three golems leave this station's roster by three different routes, the third
        // by taking a second station 5 blocks south as its home.
        golems.get(0).m_6667_(new DamageSource("generic"));
        golems.get(1).m_146870_();
        BlockPos other = STATION.m_7918_(0, 0, 5);
        host.level.m_7731_(other, MysticaCrops.HARVESTER_STATION.get().m_49966_(), 3);
        golems.get(2).setHome(other);
        // After 20 ticks the survivor, spawned fourth, is renumbered #1 and is the only row left.
        host.tick(20);
        assertEquals(1, golems.get(3).getRosterId());
        assertEquals(List.of("#1"), texts(0, 0).stream().filter(t -> t.startsWith("#")).toList());
    }

    @Test
    void rosterIdsFollowTheLivingOrderAndSurviveSaveAndLoad() {
        HarvesterStationRoster roster = new HarvesterStationRoster();
        List<UUID> ids = List.of(new UUID(0, 1), new UUID(0, 2), new UUID(0, 3));
        for (int i = 0; i < 3; i++) roster.bind(ids.get(i), i, 0, 0);
        // Living golems come first in the order given, the one away after them.
        roster.assignLivingIds(List.of(ids.get(2), ids.get(0)));
        // After the reorder, ids follow the list: ids[2] is 1, ids[0] is 2 and the away ids[1] is
        // 3, so this recall is for ids[1].
        roster.requestRecall(3);
        CompoundTag tag = new CompoundTag();
        roster.save(tag);
        HarvesterStationRoster loaded = new HarvesterStationRoster();
        loaded.load(tag);
        // Loading keeps that order: id 3 still has the x of 1 it was bound with, and its recall is
        // still pending. The next bind gets 4, one past the three members.
        assertEquals(List.of(ids.get(2), ids.get(0), ids.get(1)), loaded.members().stream().map(HarvesterStationRoster.Member::uuid).toList());
        assertEquals(1.0, loaded.find(3).orElseThrow().x());
        assertTrue(loaded.consumeRecall(ids.get(1)));
        assertEquals(4, loaded.bind(new UUID(0, 4), 0, 0, 0));
    }

    @Test
    void recallParksTheGolemOnItsStandAndAnOutOfReachGolemTakesItAtItsNextReport() {
        TestHost host = TestHost.start();
        HarvesterStationBlockEntity station = placeStation(host);
        HarvesterGolemEntity golem = golem(host, 3);
        // HARVEST first, so the STAY check after the recall shows the recall changed the mode.
        golem.applyCommand(GolemCommand.HARVEST, host.player);
        fill(golem, new ItemStack(Items.f_42404_, 5));
        openGolemTab(host);
        click("Recall");
        // Recall puts the golem exactly on stand 1 above the station, in STAY, and empties its
        // five items into station slot 0.
        Vec3 stand = HarvesterStationLayout.standAbove(STATION, 1);
        List<Double> standAt = List.of(stand.f_82479_, stand.f_82480_, stand.f_82481_);
        assertEquals(standAt, List.of(golem.m_20185_(), golem.m_20186_(), golem.m_20189_()));
        assertEquals(HarvesterMode.STAY, golem.getMode());
        assertEquals(5, station.m_8020_(0).m_41613_());
        assertTrue(golem.copyInventory().stream().allMatch(ItemStack::m_41619_));

        // The golem has walked into a chunk that is not loaded since it last reported.
        fill(golem, new ItemStack(Items.f_42404_, 2));
        golem.setPos(100.5, 0, 0.5);
        // x = 100.5 lies in chunk 6 (100 / 16 rounded down); while that chunk is unloaded the
        // recall does not move the golem.
        host.level.unloadChunk(6, 0);
        click("Recall");
        assertEquals(100.5, golem.m_20185_());
        host.level.loadChunk(6, 0);
        // Once the chunk is loaded, the golem's next report within 20 ticks carries out the
        // pending recall: it is parked on the stand and its 2 items join the 5 for 7.
        host.tick(20);
        assertEquals(standAt, List.of(golem.m_20185_(), golem.m_20186_(), golem.m_20189_()));
        assertEquals(7, station.m_8020_(0).m_41613_());
    }
}
