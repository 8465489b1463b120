/*
 * Drives the food sharing terminal end to end: a terminal is placed and opened, machines are
 * placed around it, and the drawn texts, widget state, channel delivery count and machine state
 * are checked after clicks, typing and ticks. Each terminal row is six widgets in a fixed order:
 * open, two toggles, interval box, apply, locate. The tests reach them by index, so openTerminal
 * must run before any row is read. beam() renders a whole frame and so sees only beams still alive
 * at that tick. act bypasses the screen and sends straight to the server, so the server's own
 * checks can be exercised.
 */
package com.belbenia.mysticacrops.food;

import static com.belbenia.mysticacrops.food.FoodSharingMachineTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.client.FoodSharingMachineScreen;
import com.belbenia.mysticacrops.client.FoodSharingTerminalScreen;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;
import com.belbenia.mysticacrops.network.FoodTerminalActionPacket;
import static com.belbenia.mysticacrops.network.FoodTerminalActionPacket.Action.*;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FoodSharingTerminalTest {
    /**
     * Moving the player to z = 20 later puts it at least 22 blocks from here along z.
     */
    static final BlockPos TERMINAL = new BlockPos(0, 0, -2);

    static Screen openTerminal(TestHost host) {
        place(host, "food_sharing_terminal", TERMINAL);
        // The use is on the top face, and the screen only appears after a tick, so the tick comes
        // before the current screen is read.
        host.player.useOn(TERMINAL, Direction.UP);
        host.tick(1);
        return assertInstanceOf(FoodSharingTerminalScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /**
     * The palette is detected by its title among the texts the screen draws.
     */
    static boolean paletteShown() {
        return screenTexts().contains("Pick a beam colour");
    }

    /** The vertices of a 0x00FFAA locate beam over (100, 0, 0) drawn in a fresh frame (camera at the origin). */
    static List<VertexConsumer.Vertex> beam() {
        // Partial tick 0 draws positions as of the last tick. Colour is compared with alpha masked
        // off, and both x and z must lie within one block of the column centre 100.5, 0.5, so
        // beams of other colours or places are ignored.
        MultiBufferSource.BufferSource frame = Minecraft.m_91087_().renderFrame(0F);
        return frame.types().stream().filter(t -> t.texture() != null && t.texture().m_135815_().contains("beacon_beam"))
                .map(frame::vertices).flatMap(List::stream).filter(v -> (v.color() & 0xFFFFFF) == 0x00FFAA && Math.abs(v.x() - 100.5) <= 1 && Math.abs(v.z() - 0.5) <= 1).toList();
    }

    /**
     * No screen-side check applies here, so what reaches the machine depends on the server alone;
     * id is the number the terminal shows as #id.
     */
    static void act(int id, FoodTerminalActionPacket.Action action, int value) {
        MysticaNetwork.CHANNEL.sendToServer(new FoodTerminalActionPacket(TERMINAL, id, action, value));
    }

    @Test
    void listsEveryMachineEvery11TicksSixAPageWithIdsKeptAcrossSaving() {
        TestHost host = TestHost.start();
        Screen screen = openTerminal(host);
        assertTrue(screenTexts().contains("No machines"));
        for (int i = 0; i < 7; i++) place(host, "food_sharing_machine", new BlockPos(20 + 2 * i, 0, 40));
        insert(host, new BlockPos(20, 0, 40), 9);
        // openTerminal already spent one tick, so ten more still show the empty list and only the
        // next tick brings the first refresh with the machines.
        host.tick(10);
        assertTrue(screenTexts().contains("No machines"));
        host.tick(1);
        List<String> texts = screenTexts();
        // Only #1 got the nine items; every row reads stopped (its button says Start), timed, with
        // the default of 30 seconds.
        assertTrue(texts.containsAll(List.of("#1", "#6", "9", "empty", "Start", "Timed", "30")));
        assertFalse(texts.contains("#7"));

        // Scrolling rebuilds the rows while #2's interval is being typed: the keys go on into its new box.
        type(screen, (EditBox) screen.widgets().get(9), "1");
        // Widget 9 is row two's box (6 × 1 + 3); after one row of scrolling #2 is the top row, so
        // the same box is now index 3, and its 1 plus the typed 2 reads 12.
        screen.m_6050_(427, 240, -1);
        screen.charTyped('2', 0);
        assertEquals("12", ((EditBox) screen.widgets().get(3)).m_94155_());
        assertTrue(screenTexts().contains("#7"));
        assertFalse(screenTexts().contains("#1"));

        // (24, 0, 40) is the third machine, #3; after the reload that number is not handed out
        // again and the new machine at z = 44 becomes #8.
        host.player.breakBlock(new BlockPos(24, 0, 40));
        host.level.saveAndReload();
        place(host, "food_sharing_machine", new BlockPos(20, 0, 44));
        host.tick(11);
        texts = screenTexts();
        assertTrue(texts.containsAll(List.of("#2", "#4", "#5", "#6", "#7", "#8")));
        assertFalse(texts.contains("#3"));
        // The one-row scroll outlived the reload and refresh, which is why #1 stayed hidden until
        // scrolling back.
        screen.m_6050_(427, 240, 1);
        assertTrue(screenTexts().contains("#1"));
    }

    @Test
    void rowActionsDriveTheirMachineAndLocateDrawsABeamOverIt() {
        TestHost host = TestHost.start();
        // The camera at the origin is the frame beam() expects.
        Minecraft.m_91087_().camera().set(Vec3.f_82478_, 0F, 0F);
        BlockPos far = new BlockPos(100, 0, 0);
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", far);
        insert(host, far, 4);
        Screen screen = openTerminal(host);
        List<AbstractWidget> row = screen.widgets();
        // The panel's top-left corner, 36 left of and 34 above the first row's open button; the
        // palette clicks below are measured from it.
        int left = row.get(0).getX() - 36;
        int top = row.get(0).getY() - 34;

        // Between them widgets 1 and 2 start the machine and make it continuous, and widget 4
        // applies the 12 typed into box 3.
        click(screen, row.get(1));
        click(screen, row.get(2));
        type(screen, (EditBox) row.get(3), "12");
        click(screen, row.get(4));
        assertTrue(machine.isRunning() && machine.isContinuous());
        assertEquals(12, machine.getIntervalSeconds());
        // Row labels only change at the next refresh: Stop, Cont. and the four inserted items.
        host.tick(11);
        assertTrue(screenTexts().containsAll(List.of("Stop", "Cont.", "4")));

        click(screen, row.get(5));
        assertTrue(paletteShown());
        // Escape closes only the palette; the terminal stays the current screen.
        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(screen, Minecraft.m_91087_().f_91080_);
        assertFalse(paletteShown());
        click(screen, row.get(5));
        // One pixel inside the panel's corner is off the palette, and clicking there closes it.
        screen.m_6375_(left + 1, top + 1, 0);
        assertFalse(paletteShown());
        int delivered = MysticaNetwork.CHANNEL.deliveredCount();
        click(screen, row.get(5));
        // Swatch 15 (0x00FFAA): fourth column and row of the palette centred 36 below the top.
        screen.m_6375_(left + 121 + 4 + 3 * 18 + 8, top + 36 + 18 + 3 * 18 + 8, 0);
        // A palette pick adds two deliveries on the channel, against one for the off-palette
        // colour in the last test.
        assertEquals(delivered + 2, MysticaNetwork.CHANNEL.deliveredCount());
        assertFalse(beam().isEmpty());
        // The beam lasts 600 ticks: still drawn after 599, gone on the 600th.
        host.tick(599);
        assertFalse(beam().isEmpty());
        host.tick(1);
        assertTrue(beam().isEmpty());

        // Row button 0 opens the far machine's own menu and screen, although it stands 100 blocks
        // away.
        click(screen, row.get(0));
        FoodSharingMachineMenu menu = assertInstanceOf(FoodSharingMachineMenu.class, host.player.f_36096_);
        FoodSharingMachineScreen machineScreen = assertInstanceOf(FoodSharingMachineScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(far, machineScreen.m_6262_().getBlockPos());
        host.tick(1);
        // The server keeps that menu across a tick despite the 100-block gap to the machine.
        assertSame(menu, host.player.f_36096_);
        click(machineScreen, machineScreen.widgets().get(1));
        assertFalse(machine.isContinuous());
        // With the player at z = 20, 22 or more blocks from the terminal along z, the next tick
        // closes the menu.
        host.player.setPos(0, 0, 20);
        host.tick(1);
        assertNull(host.player.f_36096_);
    }

    @Test
    void badIntervalsAndPaletteMissesSendNothing() {
        TestHost host = TestHost.start();
        FoodSharingMachineBlockEntity machine = place(host, "food_sharing_machine", MACHINE);
        Screen screen = openTerminal(host);
        List<AbstractWidget> row = screen.widgets();
        EditBox box = (EditBox) row.get(3);
        int delivered = MysticaNetwork.CHANNEL.deliveredCount();
        // Below 5, above 3600 and empty are refused before sending: the box turns red, and the
        // unchanged delivery count below shows no packet went out.
        for (String bad : List.of("4", "3601", "")) {
            type(screen, box, bad);
            click(screen, row.get(4));
            assertEquals(0xFF5555, box.textColor());
        }
        click(screen, row.get(5));
        // The palette's title band is inside the panel but on no swatch: the palette stays open.
        screen.m_6375_(row.get(0).getX() - 36 + 121 + 10, row.get(0).getY() - 34 + 36 + 6, 0);
        assertTrue(paletteShown());
        assertEquals(delivered, MysticaNetwork.CHANNEL.deliveredCount());
        assertEquals(30, machine.getIntervalSeconds());
        // The next refresh rebuilds the rows, putting the box back in its normal text colour.
        host.tick(11);
        assertEquals(0xE0E0E0, box.textColor());

        // The server checks its input too: bad values, unknown ids and a player away from the terminal do nothing.
        insert(host, MACHINE, 5);
        // 3601 is out of range, and id 2 does not exist because only one machine stands.
        act(1, SET_INTERVAL, 3601);
        act(2, START, 0);
        delivered = MysticaNetwork.CHANNEL.deliveredCount();
        // An off-palette colour costs its own single delivery but brings no second one, unlike a
        // real pick.
        act(1, LOCATE, 0x123456);
        assertEquals(delivered + 1, MysticaNetwork.CHANNEL.deliveredCount());
        host.player.setPos(0, 0, 20);
        // Away from the terminal even a valid START is ignored, and none of the packets above
        // changed the interval or started the machine.
        act(1, START, 0);
        assertEquals(30, machine.getIntervalSeconds());
        assertFalse(machine.isRunning());
    }
}
