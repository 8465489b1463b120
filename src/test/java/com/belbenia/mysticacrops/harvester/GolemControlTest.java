/*
 * Checks the harvester golem's control screen and its locate beam. A station is placed, a golem is
 * spawned from a pearl three blocks east of it and its owner opens its screen. Button clicks are
 * then checked against the golem's mode, pickup flag, wait time, the player's chat messages and
 * the drawn status line. Beams are found by rendering a frame and counting beacon-beam vertices of
 * one colour within a block of the golem, so a beam that follows the golem or expires shows up as
 * a change in that count. The last test calls the palette's hit test alone, with no screen.
 */
package com.belbenia.mysticacrops.harvester;

import static com.belbenia.mysticacrops.harvester.Steps.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.client.HarvesterGolemScreen;
import com.belbenia.mysticacrops.client.LocateColorChooser;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.entity.HarvesterMode;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.StationLocatePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GolemControlTest {
    /**
     * The golem's screen opens on the owner's main-hand use, which answers CONSUME.
     */
    private static HarvesterGolemEntity openGolem(TestHost host) {
        placeStation(host);
        HarvesterGolemEntity golem = golem(host, 3);
        assertEquals(CONSUME, host.player.interactOn(golem, MAIN_HAND));
        assertInstanceOf(HarvesterGolemScreen.class, screen());
        return golem;
    }

    /**
     * Clicks inside the box to focus it, then backspaces until it is empty so the typed text
     * replaces the old value instead of extending it.
     */
    private static void type(EditBox box, String text) {
        screen().m_6375_(box.getX() + 1, box.getY() + 1, 0);
        while (!box.m_94155_().isEmpty()) screen().m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    /** How many beam vertices of this colour a frame draws over the golem (beams of other tests may linger). */
    private static long beam(int rgb, HarvesterGolemEntity golem) {
        // The texture path must match exactly, and the distance is taken to the golem's current x
        // and z, strictly under one block, so a beam that follows the golem is still counted after
        // it moves.
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().renderFrame(1.0F);
        return buffers.types().stream().filter(t -> t.texture() != null && t.texture().m_135815_().equals("textures/entity/beacon_beam.png"))
                .flatMap(t -> buffers.vertices(t).stream()).filter(v -> (v.color() & 0xFFFFFF) == rgb
                        && Math.abs(v.x() - golem.m_20185_()) < 1 && Math.abs(v.z() - golem.m_20189_()) < 1).count();
    }

    /** Opens the palette from the Locate button and clicks the swatch at (column, row). */
    private static void pick(int column, int row) {
        click("Locate");
        AbstractWidget locate = widget("Locate");
        // The palette is centred in a 208-wide panel whose left edge is 162 left of Locate;
        // swatches start 4 in, 16 wide on an 18 pitch, so +12 lands 8 pixels into the chosen
        // column's swatch.
        int paletteX = locate.getX() - 162 + (208 - LocateColorChooser.WIDTH) / 2;
        screen().m_6375_(paletteX + 12 + column * 18, locate.getY() + 32 + row * 18, 0);
    }

    @Test
    void theOwnersButtonsAndWaitBoxDriveTheGolemAndTheStatusLineFollowsIt() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = openGolem(host);
        ServerPlayer other = new ServerPlayer(host.level, "Other");
        // Another player's off-hand use passes and the main hand fails with a message; at
        // permission level 2 it is let in without a second message.
        assertEquals(PASS, other.interactOn(golem, InteractionHand.OFF_HAND));
        assertEquals(FAIL, other.interactOn(golem, MAIN_HAND));
        assertEquals("This golem belongs to another player", other.messages().get(0).getString());
        other.setPermissionLevel(2);
        assertEquals(CONSUME, other.interactOn(golem, MAIN_HAND));
        assertEquals(1, other.messages().size());

        // The status line names mode and pickup state; drawing at 0, 0 reads it without hovering
        // any button.
        assertTrue(texts(0, 0).contains("Mode: Stay | Pickup: off"));
        AbstractWidget harvest = widget("Harvest");
        // Hovering one pixel inside Harvest shows its tooltip.
        assertTrue(texts(harvest.getX() + 1, harvest.getY() + 1).contains("Harvest ripe crops nearby"));

        click("Harvest");
        assertEquals("Command applied: Harvest", host.lastMessage());
        click("Pick Up");
        host.tick(1);
        // Harvest mode adds the golem's current activity in brackets, so the expected line is
        // built from its translation key instead of fixed text.
        String activity = Component.m_237115_(golem.getWorkActivity().translationKey()).getString();
        assertTrue(texts(0, 0).contains("Mode: Harvest (" + activity + ") | Pickup: on"));
        click("Auto");
        assertTrue(texts(0, 0).contains("Mode: Auto (returning) | Pickup: on"));
        click("Stay");
        assertEquals(HarvesterMode.STAY, golem.getMode());

        fill(golem, new ItemStack(Items.f_42404_, 7));
        // With seven items aboard, stopping pickup drops them all as a single item entity; a
        // second stop finds the golem empty and says so.
        click("Stop Pick Up");
        assertFalse(golem.isPickupEnabled());
        assertEquals("Dropped 7 items", host.lastMessage());
        assertEquals(1, host.level.entities().stream().filter(ItemEntity.class::isInstance).count());
        click("Stop Pick Up");
        assertEquals("The golem carries nothing", host.lastMessage());

        // Without a station GO_HOME still sets the mode, but the player is told why.
        host.player.breakBlock(STATION);
        click("Go Home");
        assertEquals(HarvesterMode.GO_HOME, golem.getMode());
        assertEquals("No harvester station in reach", host.lastMessage());

        // The wait box sends 5 to 3600 only.
        EditBox box = (EditBox) screen().widgets().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // 90 is the wait before any save; empty, 4 and 3601 each leave the box red and add no
        // message.
        assertEquals("90", box.m_94155_());
        int before = host.player.messages().size();
        for (String typed : new String[] {"", "4", "3601"}) {
            type(box, typed);
            click("Save");
            assertEquals(0xFF5555, box.textColor(), typed);
        }
        assertEquals(before, host.player.messages().size());
        type(box, "1a2b0"); // digits only
        click("Save");
        // The letters are filtered out while typing, leaving 120, inside 5 to 3600, so the box is
        // back to its normal colour and the golem and the message agree.
        assertEquals(0xE0E0E0, box.textColor());
        assertEquals(120, golem.getAutoWaitSeconds());
        assertEquals("Auto wait set to 120 seconds", host.lastMessage());
    }

    @Test
    void locateLightsAFollowingBeamOverTheGolemForSixHundredTicks() {
        TestHost host = TestHost.start();
        // The camera at the origin is where the beam frames are drawn from.
        Minecraft.m_91087_().camera().set(Vec3.f_82478_, 0, 0);
        placeStation(host);
        HarvesterGolemEntity golem = golem(host, 3);
        // Locate here is the button on the station's Golems tab, not on the golem's own screen.
        openGolemTab(host);
        Screen screen = screen();
        // Escape and a click outside close the palette first and leave the screen open.
        click("Locate");
        assertTrue(texts(0, 0).contains("Pick a beam colour"));
        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertFalse(texts(0, 0).contains("Pick a beam colour"));
        click("Locate");
        // 1, 1 lies outside the palette, so the click closes it and nothing more.
        screen.m_6375_(1, 1, 0);
        assertFalse(texts(0, 0).contains("Pick a beam colour"));
        assertSame(screen, screen());

        // Column 1 of row 0 is 0xFF5555, and its beam is 32 vertices.
        pick(1, 0);
        assertEquals(32, beam(0xFF5555, golem));
        // Moved 4 blocks east, the same 32 vertices are found around the new position, so the beam
        // follows the golem.
        golem.setPos(golem.m_20185_() + 4, 0, golem.m_20189_());
        assertEquals(32, beam(0xFF5555, golem));
        // A new pick replaces the red beam with 0x55FF55 instead of adding a second one.
        pick(0, 1);
        assertEquals(0, beam(0xFF5555, golem));
        assertEquals(32, beam(0x55FF55, golem));
        // The beam lasts 600 ticks: 599 keep it, the 600th removes it.
        host.tick(599);
        assertEquals(32, beam(0x55FF55, golem));
        host.tick(1);
        assertEquals(0, beam(0x55FF55, golem));

        // A colour off the palette, or a player out of reach, gets nothing.
        MysticaNetwork.CHANNEL.sendToServer(new StationLocatePacket(STATION, 1, 0x123456));
        // (20, 0, 0) is 18 blocks east of the station at x = 2.
        host.player.setPos(20, 0, 0);
        MysticaNetwork.CHANNEL.sendToServer(new StationLocatePacket(STATION, 1, 0xFF5555));
        // Zero of either colour: neither packet lit a beam.
        assertEquals(0, beam(0x123456, golem) + beam(0xFF5555, golem));
    }

    @Test
    void thePaletteHitTestSeparatesSwatchesGapsAndOutside() {
        // pick answers a colour for a swatch, -2 for a point inside the palette but on no swatch
        // and -1 for a point outside it; its last two arguments are 0 throughout.
        LocateColorChooser chooser = new LocateColorChooser();
        assertEquals(0xFFFFFF, chooser.pick(4, 18, 0, 0));
        // Offset 15 into column 3, row 3 still hits, so a swatch spans 16 pixels from 4 + 18 ×
        // column and 18 + 18 × row.
        assertEquals(0x00FFAA, chooser.pick(4 + 3 * 18 + 15, 18 + 3 * 18 + 15, 0, 0));
        // The title band, the gap between swatches and the border keep the palette open.
        assertEquals(-2, chooser.pick(10, 10, 0, 0));
        // 4 + 16 is the first pixel of the 2-pixel gap between the first two swatches.
        assertEquals(-2, chooser.pick(4 + 16, 20, 0, 0));
        // x equal to WIDTH is the first column past the palette's right edge.
        assertEquals(-1, chooser.pick(LocateColorChooser.WIDTH, 20, 0, 0));
    }
}
