/*
 * Checks the food sharing machine end to end: placing and opening it, sneak-inserting food, the
 * client screen's controls, timed and continuous dispensing, the status icon, item-handler access,
 * saving and breaking. Helpers act as the player would: they place blocks, sneak-use with items,
 * click and type on the open screen, and send FoodSharingMachinePacket for MACHINE. Results are
 * read back from the block entity, the rendered screen text or frame, and the level's entities and
 * events. Each test starts its own host.
 */
package com.belbenia.mysticacrops.food;

import static org.junit.jupiter.api.Assertions.*;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.FoodSharingMachineBlock;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.block.entity.FoodSharingRegistry;
import com.belbenia.mysticacrops.client.FoodSharingMachineScreen;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;
import com.belbenia.mysticacrops.network.FoodSharingMachinePacket;
import static com.belbenia.mysticacrops.network.FoodSharingMachinePacket.Action.*;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FoodSharingMachineTest {
    static final BlockPos MACHINE = new BlockPos(2, 0, 0);

    /** Places the mod's block item at pos the way a player does; returns the block entity. */
    @SuppressWarnings("unchecked")
    static <T> T place(TestHost host, String block, BlockPos pos) {
        // The item is looked up by the mod's id and the given name, then used on the top face of
        // pos like any placement.
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(MysticaCrops.MOD_ID, block))));
        host.player.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        // The unchecked cast takes the caller's type, so a wrong type fails where the result is
        // assigned.
        return (T) host.level.m_7702_(pos);
    }

    /** Sneak-uses the machine with these stacks in hand; returns the last message shown. */
    static String sneakInsert(TestHost host, BlockPos pos, ItemStack main, ItemStack off) {
        host.player.m_21008_(InteractionHand.MAIN_HAND, main);
        host.player.m_21008_(InteractionHand.OFF_HAND, off);
        // Sneaking is turned off again so later uses open the menu instead of inserting.
        host.player.setSneaking(true);
        host.player.useOn(pos, Direction.UP);
        host.player.setSneaking(false);
        List<Component> messages = host.player.messages();
        // Returns the newest chat message and fails if none has been shown.
        return messages.get(messages.size() - 1).getString();
    }

    static String insert(TestHost host, BlockPos pos, int carrots) {
        return sneakInsert(host, pos, carrots(carrots), ItemStack.f_41583_);
    }

    static void click(Screen screen, AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner with button 0.
        screen.m_6375_(widget.getX() + 1, widget.getY() + 1, 0);
    }

    static void type(Screen screen, EditBox box, String text) {
        click(screen, box);
        while (!box.m_94155_().isEmpty()) screen.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    static List<String> screenTexts() {
        return Minecraft.m_91087_().renderScreen(0, 0, 0F).texts();
    }

    static ItemStack carrots(int count) {
        return new ItemStack(Items.f_42619_, count);
    }

    static void send(FoodSharingMachinePacket.Action action, int value) {
        MysticaNetwork.CHANNEL.sendToServer(new FoodSharingMachinePacket(MACHINE, action, value));
    }

    static long itemEntities(TestHost host) {
        return host.level.entities().stream().filter(ItemEntity.class::isInstance).count();
    }

    @Test
    void placedFacingThePlayerAndOpenedOnBothSides() {
        TestHost host = TestHost.start();
        // Yaw 90 turns the player to face west, so a block placed facing the player ends up facing
        // east.
        host.player.m_146922_(90F);
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        assertEquals(Direction.EAST, host.level.m_8055_(MACHINE).m_61143_(FoodSharingMachineBlock.FACING));
        assertEquals(100, machine.getPreheatTicks());

        host.player.useOn(MACHINE, Direction.UP);
        FoodSharingMachineMenu server = assertInstanceOf(FoodSharingMachineMenu.class, host.player.f_36096_);
        FoodSharingMachineScreen screen = assertInstanceOf(FoodSharingMachineScreen.class, Minecraft.m_91087_().f_91080_);
        assertNotSame(server, screen.m_6262_());
        // 56 menu slots are the machine's 20 plus the player's 36. Menu slots 20 and 21 hold
        // player slots 9 and 10, and the last one, 55, is player slot 8.
        assertEquals(56, screen.m_6262_().f_38839_.size());
        host.player.getInventory().m_6836_(9, carrots(30));
        host.player.getInventory().m_6836_(10, new ItemStack(Items.f_42404_, 5));
        // Shift-moving puts the food into the machine, while the other stack stays in the player's
        // inventory.
        server.quickMove(host.player, 20);
        server.quickMove(host.player, 21);
        assertEquals(30, machine.getStoredItemCount());
        assertEquals(5, host.player.getInventory().m_8020_(10).m_41613_());
        // Shift-moving machine slot 0 sends all 30 back, and they land in player slot 8.
        server.quickMove(host.player, 0);
        assertEquals(0, machine.getStoredItemCount());
        assertEquals(30, host.player.getInventory().m_8020_(8).m_41613_());
    }

    @Test
    void sneakUseInsertsWhatFitsFromTheHandHoldingFood() {
        TestHost host = TestHost.start();
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        // 19 × 64 + 60 = 1276 items fill all but 4 of the 20 × 64 = 1280 capacity, so 4 of the
        // next 16 fit and 12 stay in hand.
        for (int i = 0; i < 20; i++) assertEquals("Inserted " + (i < 19 ? 64 : 60) + " items", insert(host, MACHINE, i < 19 ? 64 : 60));
        assertEquals("Inserted 4 items", insert(host, MACHINE, 16));
        assertEquals(12, host.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals("The machine is full (0 inserted)", insert(host, MACHINE, 12));

        BlockPos other = MACHINE.m_7918_(0, 0, 2);
        place(host, "food_sharing_machine", other);
        int shown = host.player.messages().size();
        // Neither hand holds food, so nothing is inserted. On the next use the food in the off
        // hand is used even though the main hand is not food.
        assertEquals("Only food can be shared", sneakInsert(host, other, new ItemStack(Items.f_42404_, 3), new ItemStack(Items.f_42404_)));
        assertEquals("Inserted 7 items", sneakInsert(host, other, new ItemStack(Items.f_42404_, 3), carrots(7)));
        // Each use shows exactly one message.
        assertEquals(shown + 2, host.player.messages().size());
        assertEquals(1280, machine.getStoredItemCount());
    }

    @Test
    void theScreenShowsTheSyncedStateAndSendsItsButtonsAndInterval() {
        TestHost host = TestHost.start();
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        insert(host, MACHINE, 10);
        host.player.useOn(MACHINE, Direction.UP);
        Screen screen = Minecraft.m_91087_().f_91080_;
        List<AbstractWidget> widgets = screen.widgets();
        assertTrue(screenTexts().containsAll(List.of("Start", "Timed", "Stored: 10", "State: paused", "Next in: 5s")));
        // Widgets by index: 0 starts or pauses, 1 toggles timed or continuous, 2 is the interval
        // box and 3 applies it.
        EditBox box = (EditBox) widgets.get(2);
        assertEquals("30", box.m_94155_());
        click(screen, widgets.get(3));
        assertEquals(30, machine.getIntervalSeconds());

        click(screen, widgets.get(0));
        host.tick(1);
        assertTrue(screenTexts().containsAll(List.of("Pause", "State: preheating", "Next in: 5s")));
        FoodSharingMachineMenu server = (FoodSharingMachineMenu) host.player.f_36096_;
        // Taking the 10 stored items out leaves the machine empty.
        server.quickMove(host.player, 0);
        host.tick(1);
        assertTrue(screenTexts().containsAll(List.of("Stored: 0", "State: empty")));
        // Putting them back and letting the 100 preheat ticks pass starts the 30 second wait.
        server.quickMove(host.player, 55);
        host.tick(100);
        assertTrue(screenTexts().containsAll(List.of("State: waiting", "Next in: 30s")));
        click(screen, widgets.get(1));
        host.tick(101);
        assertTrue(screenTexts().containsAll(List.of("Continuous", "State: continuous")));

        // "4" is too small, "9999" too large and "" empty. Each gives the box its rejected colour
        // and leaves the interval at 30.
        for (String bad : List.of("4", "9999", "")) {
            type(screen, box, bad);
            // The render between typing and applying matches what a player's screen does.
            screenTexts();
            click(screen, widgets.get(3));
            assertEquals(0xFF5555, box.textColor());
            assertEquals(30, machine.getIntervalSeconds());
        }
        type(screen, box, "3600");
        click(screen, widgets.get(3));
        assertEquals(0xE0E0E0, box.textColor());
        assertEquals(3600, machine.getIntervalSeconds());
        click(screen, widgets.get(0));
        host.tick(1);
        assertTrue(screenTexts().containsAll(List.of("Start", "State: paused")));
        screen.onClose();
        host.player.useOn(MACHINE, Direction.UP);
        screenTexts();
        // The reopened screen fills its box from the machine's stored interval.
        assertEquals("3600", ((EditBox) Minecraft.m_91087_().f_91080_.widgets().get(2)).m_94155_());
    }

    @Test
    void dispensesOneItemUpOutOfTheTopEachIntervalOrEveryTenTicks() {
        TestHost host = TestHost.start();
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        // START with nothing stored does not set the machine running.
        send(START, 0);
        assertFalse(machine.isRunning());
        // A packet for a position far from the player leaves its chunk unloaded.
        host.level.unloadChunk(6, 0);
        // Sent for a block far from the player, the packet must not load that block's chunk.
        MysticaNetwork.CHANNEL.sendToServer(new FoodSharingMachinePacket(new BlockPos(100, 0, 0), START, 0));
        assertFalse(host.level.m_7232_(6, 0));
        insert(host, MACHINE, 3);
        send(SET_INTERVAL, 5);
        send(START, 0);
        // 100 preheat ticks plus a 5 second interval of 100 ticks puts the first throw at tick
        // 200, so there is none at 199.
        host.tick(199);
        assertEquals(0, itemEntities(host));
        host.tick(1);
        ItemEntity thrown = (ItemEntity) host.level.entities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        // The item starts above y 1.12, out of the top of the machine at y 0.
        assertTrue(thrown.m_32055_().m_150930_(Items.f_42619_) && thrown.m_20186_() > 1.12);
        assertEquals(2, machine.getStoredItemCount());
        // One dispense gives two effect events, counting particles and sound.
        assertEquals(2, host.level.events().stream().filter(e -> e instanceof Level.Particles || e instanceof Level.Sound).count());

        host.tick(50);
        insert(host, MACHINE, 1);
        // Adding food sets the preheat back to 100 ticks.
        assertEquals(100, machine.getPreheatTicks());
        send(CONTINUOUS_MODE, 0);
        host.tick(109);
        // After 109 ticks the 3 items are still stored. Within the next 11 ticks, past preheat,
        // two are thrown ten ticks apart.
        assertEquals(3, machine.getStoredItemCount());
        host.tick(11);
        assertEquals(1, machine.getStoredItemCount());
        host.tick(10);
        // Throwing the last item empties the machine and stops it. Four items were thrown in
        // total.
        assertFalse(machine.isRunning());
        assertEquals(4, itemEntities(host));
    }

    @Test
    void clientsSeeTheVisualStateAsTheRendererDrawsIt() {
        TestHost host = TestHost.start();
        Minecraft minecraft = Minecraft.m_91087_();
        place(host, "food_sharing_machine", MACHINE);
        insert(host, MACHINE, 5);
        send(SET_INTERVAL, 6);
        assertEquals("stop", icon(minecraft));
        send(START, 0);
        host.tick(1);
        assertEquals("wifi", icon(minecraft));
        host.tick(119);
        // Interval 6 seconds means 120 ticks. 20 ticks after the 100-tick preheat, 100 ticks (5 s)
        // remain, and at tick 200 only 20 (1 s) remain.
        assertEquals("countdown_5", icon(minecraft));
        host.tick(80);
        assertEquals("countdown_1", icon(minecraft));
        host.tick(20);
        assertTrue(icon(minecraft).startsWith("wifi_pulse_"));
    }

    /** The status icon drawn over the machine in a fresh frame. */
    static String icon(Minecraft minecraft) {
        // Takes the first texture path under food_sharing_status/ and strips the folders and
        // ".png", leaving the icon's name.
        return minecraft.renderFrame(0F).types().stream().filter(t -> t.texture() != null).map(t -> t.texture().m_135815_())
                .filter(path -> path.contains("food_sharing_status/")).findFirst().orElseThrow().replaceAll(".*/|\\.png", "");
    }

    @Test
    void automationOnlyFillsBreakingDropsAndSavingKeepsContentsAndSettings() {
        TestHost host = TestHost.start();
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        IItemHandler handler = machine.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).resolve().orElseThrow();
        // Slot 0 refuses the non-food stack and returns all 5.
        assertEquals(5, handler.insertItem(0, new ItemStack(Items.f_42404_, 5), false).m_41613_());
        assertTrue(handler.insertItem(1, carrots(40), false).m_41619_());
        // Slot 1 holds 64: 40 + 34 = 74, so 10 come back.
        assertEquals(10, handler.insertItem(1, carrots(34), false).m_41613_());
        // Extraction through the handler gives nothing out.
        assertTrue(handler.extractItem(1, 64, false).m_41619_());
        assertEquals(64, machine.getStoredItemCount());
        send(CONTINUOUS_MODE, 0);
        send(SET_INTERVAL, 45);
        send(START, 0);
        host.tick(1);

        host.level.saveAndReload();
        FoodSharingMachineBlockEntity loaded = (FoodSharingMachineBlockEntity) host.level.m_7702_(MACHINE);
        assertNotSame(machine, loaded);
        assertTrue(loaded.isRunning() && loaded.isContinuous());
        // 99 preheat ticks show that the one tick run after start survives the reload.
        assertArrayEquals(new int[] {64, 45, 99}, new int[] {loaded.getStoredItemCount(), loaded.getIntervalSeconds(), loaded.getPreheatTicks()});
        // The running machine has a registry entry that survives saving.
        assertEquals(1, FoodSharingRegistry.get(host.level).entries().size());

        host.player.breakBlock(MACHINE);
        // Breaking the machine drops all 64 stored carrots and removes its registry entry.
        assertEquals(64, host.level.entities().stream().filter(ItemEntity.class::isInstance)
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_150930_(Items.f_42619_) ? ((ItemEntity) e).m_32055_().m_41613_() : 0).sum());
        assertTrue(FoodSharingRegistry.get(host.level).entries().isEmpty());
    }
}
