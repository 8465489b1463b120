/*
 * Draws a two-tab station panel. One tab shows the warehouse slots. The other lists golem rows
 * that arrive through setRows, each with an inventory label, a distance, and Recall and Locate
 * buttons, three rows at a time. The row list, the golemTab flag and the scroll offset are shared
 * by drawing, hit-testing and widget building, and on the golem tab every change to them ends in
 * rebuildRecallButtons so the buttons line up with the rows drawn. Recall sends its packet at
 * once. Locate opens a LocateColorChooser, which takes every click and Escape until a colour is
 * picked or it is dismissed.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.menu.HarvesterStationMenu;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.StationGolemRow;
import com.belbenia.mysticacrops.network.StationLocatePacket;
import com.belbenia.mysticacrops.network.StationRecallPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Station shell; the warehouse uses the vanilla top chest, the golem roster prints a distance per worker. */
public final class HarvesterStationScreen extends AbstractContainerScreen<HarvesterStationMenu> {
    private static final ResourceLocation CHEST = new ResourceLocation("textures/gui/container/generic_54.png");
    private static final int TEXTURE_WIDTH = 176;
    /**
     * Wider than the 176-pixel chest texture; blitWide fills the extra 32 pixels by repeating one
     * texture column.
     */
    private static final int PANEL_WIDTH = 208;
    private static final int BORDER = 7;
    /**
     * Column offsets from the panel's left edge: the Locate button spans 162 to 198, inside the
     * 201 where the right border starts.
     */
    private static final int COUNT_X = 26;
    private static final int DISTANCE_X = 86;
    private static final int RECALL_X = 124;
    private static final int LOCATE_X = 162;
    private static final int BUTTON_WIDTH = 36;
    private static final int CONTAINER_ROWS = 3;
    /**
     * VISIBLE_ROWS times ROW_HEIGHT (54 pixels) is the roster area below its 18-pixel top offset;
     * scrolling, drawing, buttons and hover all use this window.
     */
    private static final int VISIBLE_ROWS = 3;
    private static final int ROW_HEIGHT = 18;

    /**
     * Holds only the per-row Recall and Locate widgets, two per visible row, so they can be
     * removed without touching the tab buttons.
     */
    private final List<Button> rowButtons = new ArrayList<>();
    private final LocateColorChooser chooser = new LocateColorChooser();
    private List<StationGolemRow> rows = List.of();
    private boolean golemTab;
    /**
     * Index of the first visible row, kept between 0 and maxScroll().
     */
    private int scroll;

    public HarvesterStationScreen(HarvesterStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = PANEL_WIDTH;
        // With three container rows this is 114 + 54 = 168, and the next assignment derives 168 -
        // 94 = 74 from it.
        f_97727_ = 114 + CONTAINER_ROWS * 18;
        f_97730_ = 8;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Tab buttons sit 22 pixels above the panel, 52 wide; the second starts 56 to the right,
        // leaving a 4-pixel gap.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.station.warehouse"),
                        button -> this.setGolemTab(false))
                .m_252987_(f_97735_, f_97736_ - 22, 52, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.station.golems"),
                        button -> this.setGolemTab(true))
                .m_252987_(f_97735_ + 56, f_97736_ - 22, 52, 20)
                .m_253136_());
        // Runs after the tab buttons exist so warehouse visibility and row buttons follow the
        // current golemTab value.
        applyTab();
    }

    public void setRows(List<StationGolemRow> rows) {
        // List.copyOf makes an immutable copy and throws on a null list or null element.
        this.rows = List.copyOf(rows);
        // Clamps after the list changes: with scroll 7 and a new list of 5 rows, maxScroll() is 2,
        // so scroll becomes 2.
        scroll = Mth.m_14045_(scroll, 0, maxScroll());
        if (golemTab) {
            rebuildRecallButtons();
        }
    }

    private void setGolemTab(boolean golems) {
        golemTab = golems;
        // Resetting scroll and closing the chooser keeps a palette target from the old view from
        // surviving the switch.
        scroll = 0;
        chooser.close();
        applyTab();
    }

    private void applyTab() {
        f_97732_.setWarehouseVisible(!golemTab);
        rebuildRecallButtons();
    }

    /**
     * Removes the previous row buttons before adding new ones; on the warehouse tab it leaves
     * none. With 5 rows and scroll 2, rows 2, 3 and 4 get buttons at panel top + 18, + 36 and +
     * 54.
     */
    private void rebuildRecallButtons() {
        for (Button button : rowButtons) {
            m_169411_(button);
        }
        rowButtons.clear();
        if (!golemTab) {
            return;
        }
        int last = Math.min(rows.size(), scroll + VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            StationGolemRow row = rows.get(index);
            int y = f_97736_ + 18 + (index - scroll) * ROW_HEIGHT;
            // Copied to a local so each lambda keeps this row's display id rather than a list
            // index that shifts with scrolling.
            int displayId = row.displayId();
            rowButtons.add(m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.station.recall"),
                            button -> MysticaNetwork.CHANNEL.sendToServer(new StationRecallPacket(f_97732_.getBlockPos(), displayId)))
                    .m_252987_(f_97735_ + RECALL_X, y, BUTTON_WIDTH, 16)
                    .m_253136_()));
            // Locate only records the target here; the locate packet is sent from the click
            // handler once a colour is picked.
            rowButtons.add(m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.station.locate"),
                            button -> chooser.open(displayId))
                    .m_252987_(f_97735_ + LOCATE_X, y, BUTTON_WIDTH, 16)
                    .m_253136_()));
        }
    }

    private int maxScroll() {
        // Five rows give 2; three or fewer give 0, which turns off wheel scrolling.
        return Math.max(0, rows.size() - VISIBLE_ROWS);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The wheel area spans the panel width and 76 pixels from the top, covering the row window
        // that ends at 18 + 54 = 72.
        if (golemTab && maxScroll() > 0
                && mouseX >= f_97735_ && mouseX < f_97735_ + f_97726_
                && mouseY >= f_97736_ && mouseY < f_97736_ + 76) {
            // Each wheel event moves exactly one row whatever the delta's size; positive delta
            // scrolls toward the first row.
            scroll = Mth.m_14045_(scroll + (delta > 0 ? -1 : 1), 0, maxScroll());
            // The chooser is closed because its target row may scroll out of view.
            chooser.close();
            rebuildRecallButtons();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Draws the left 169 columns of the texture, repeats texture column 7 across the gap, then the
     * 7-pixel right border from u 169; at width 208 the loop draws 32 one-pixel strips, from left
     * + 169 to left + 201.
     */
    private void blitWide(GuiGraphics graphics, int y, int v, int height) {
        int body = TEXTURE_WIDTH - BORDER;
        graphics.m_280218_(CHEST, f_97735_, y, 0, v, body, height);
        int gapEnd = f_97735_ + f_97726_ - BORDER;
        for (int x = f_97735_ + body; x < gapEnd; x++) {
            graphics.m_280218_(CHEST, x, y, BORDER, v, 1, height);
        }
        graphics.m_280218_(CHEST, gapEnd, y, body, v, BORDER, height);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // 3 * 18 + 17 = 71 rows of the texture's top part; the lower part is then taken from v
        // 126, 96 rows high.
        int chestTop = CONTAINER_ROWS * ROW_HEIGHT + 17;
        blitWide(graphics, f_97736_, 0, chestTop);
        blitWide(graphics, f_97736_ + chestTop, 126, 96);
        if (!golemTab) {
            return;
        }
        // Grey fill over the slot area, inside the borders, so the chest slots do not show behind
        // the roster.
        graphics.m_280509_(f_97735_ + BORDER, f_97736_ + 17, f_97735_ + f_97726_ - BORDER, f_97736_ + 72, 0xFFC6C6C6);
        if (rows.isEmpty()) {
            graphics.m_280614_(f_96547_, Component.m_237115_("screen.mystica_crops.station.no_golems"),
                    f_97735_ + 8, f_97736_ + 30, 0x404040, false);
            return;
        }
        int last = Math.min(rows.size(), scroll + VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            StationGolemRow row = rows.get(index);
            // Text sits 4 pixels below the row top used for the buttons and the hover test.
            int y = f_97736_ + 18 + (index - scroll) * ROW_HEIGHT + 4;
            graphics.m_280056_(f_96547_, "#" + row.displayId(), f_97735_ + 8, y, 0x404040, false);
            // Loaded rows show a count, with a separate key when the count is zero; unloaded rows
            // show only an unloaded label.
            Component inventoryLabel = row.loaded()
                    ? Component.m_237110_(row.storedCount() == 0
                            ? "screen.mystica_crops.station.inventory_empty"
                            : "screen.mystica_crops.station.inventory_count", row.storedCount())
                    : Component.m_237115_("screen.mystica_crops.station.unloaded");
            int inventoryX = f_97735_ + COUNT_X;
            if (row.loaded()) {
                // Loaded labels are drawn blue with a one-pixel underline one row below the text,
                // ending at the x this draw call returns.
                int end = graphics.m_280614_(f_96547_, inventoryLabel, inventoryX, y, 0x5555FF, false);
                graphics.m_280509_(inventoryX, y + 8, end, y + 9, 0xFF5555FF);
            } else {
                graphics.m_280614_(f_96547_, inventoryLabel, inventoryX, y, 0x404040, false);
            }
            // A negative distance is shown as unknown instead of a number.
            Component distance = row.distanceMeters() < 0
                    ? Component.m_237115_("screen.mystica_crops.station.distance_unknown")
                    : Component.m_237110_("screen.mystica_crops.station.distance", row.distanceMeters());
            graphics.m_280614_(f_96547_, distance, f_97735_ + DISTANCE_X, y, 0x404040, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        // The preview is drawn after the base screen and before the chooser, so an open palette
        // covers it.
        drawInventoryPreview(graphics, mouseX, mouseY);
        if (chooser.isOpen()) {
            chooser.render(graphics, f_96547_, paletteX(), paletteY());
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the palette is open every click is consumed: a colour of 0 or more sends a locate
        // packet for chooser.target() and closes, -1 closes, and -2 leaves it open.
        if (chooser.isOpen()) {
            int color = chooser.pick(mouseX, mouseY, paletteX(), paletteY());
            if (color >= 0) {
                // target() is read before close() because closing resets it to -1.
                MysticaNetwork.CHANNEL.sendToServer(new StationLocatePacket(f_97732_.getBlockPos(), chooser.target(), color));
                chooser.close();
            } else if (color == -1) {
                chooser.close();
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape only closes the palette and is consumed, so the screen itself stays open.
        if (chooser.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            chooser.close();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private int paletteX() {
        // Centres the palette: (208 - 78) / 2 puts it 65 pixels from the left edge.
        return f_97735_ + (f_97726_ - LocateColorChooser.WIDTH) / 2;
    }

    private int paletteY() {
        return f_97736_ + 24;
    }

    /**
     * Preview of a hovered, loaded golem's items, 170 by 62 pixels. It starts 8 pixels right of
     * and below the cursor, flips left past the f_96543_ bound, and is pulled up, but no higher
     * than 4, past the f_96544_ bound.
     */
    private void drawInventoryPreview(GuiGraphics graphics, int mouseX, int mouseY) {
        StationGolemRow row = hoveredLoadedRow(mouseX, mouseY);
        if (row == null) {
            return;
        }
        int previewWidth = 9 * 18 + 8;
        int previewHeight = 3 * 18 + 8;
        int x = mouseX + 8;
        int y = mouseY + 8;
        if (x + previewWidth > f_96543_) {
            x = mouseX - previewWidth - 8;
        }
        if (y + previewHeight > f_96544_) {
            y = Math.max(4, f_96544_ - previewHeight - 4);
        }
        graphics.m_280262_();
        graphics.m_280168_().m_85836_();
        // Raised to z 400 with depth testing off so it draws over the screen's items.
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
        RenderSystem.disableDepthTest();
        graphics.m_280509_(x, y, x + previewWidth, y + previewHeight, 0xF0100010);
        graphics.m_280509_(x + 1, y + 1, x + previewWidth - 1, y + previewHeight - 1, 0xFFC6C6C6);
        List<ItemStack> inventory = row.inventory();
        // Slots are laid out 9 per row, limited by both the list size and INVENTORY_SIZE; slot 10
        // lands at column 1, row 1, offset 22 and 22.
        for (int slot = 0; slot < inventory.size() && slot < StationGolemRow.INVENTORY_SIZE; slot++) {
            int slotX = x + 4 + (slot % 9) * 18;
            int slotY = y + 4 + (slot / 9) * 18;
            graphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, 0xFF8B8B8B);
        }
        graphics.m_280262_();
        // All slot backgrounds are drawn first, then the items with their decorations, so no
        // background covers an item.
        for (int slot = 0; slot < inventory.size() && slot < StationGolemRow.INVENTORY_SIZE; slot++) {
            ItemStack stack = inventory.get(slot);
            if (!stack.m_41619_()) {
                int slotX = x + 4 + (slot % 9) * 18;
                int slotY = y + 4 + (slot / 9) * 18;
                graphics.m_280480_(stack, slotX, slotY);
                graphics.m_280370_(f_96547_, stack, slotX, slotY);
            }
        }
        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
        graphics.m_280262_();
    }

    /**
     * Hit area runs from COUNT_X (26) to DISTANCE_X - 4 (82) across one row height; a hovered
     * unloaded row still returns null.
     */
    private StationGolemRow hoveredLoadedRow(int mouseX, int mouseY) {
        if (!golemTab) {
            return null;
        }
        int last = Math.min(rows.size(), scroll + VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            int y = f_97736_ + 18 + (index - scroll) * ROW_HEIGHT;
            if (mouseX >= f_97735_ + COUNT_X && mouseX < f_97735_ + DISTANCE_X - 4
                    && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                StationGolemRow row = rows.get(index);
                return row.loaded() ? row : null;
            }
        }
        return null;
    }
}
