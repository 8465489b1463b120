/*
 * Builds a scrollable table of machine rows inside a container screen. Each visible row gets an
 * inventory, run and mode button, a digit-only interval editor with a save button, and a locate
 * button that opens a colour palette. setRows takes the row list and clamps the scroll offset. It
 * then either rebuilds the widgets or only refreshes idle editors, and updateLabels rewrites the
 * button captions from the rows on each m_88315_ call. Every action goes through send as a
 * FoodTerminalActionPacket carrying the menu's block position, the row's displayId and an optional
 * value, so the screen never changes row state itself and waits for the next setRows.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.menu.FoodSharingTerminalMenu;
import com.belbenia.mysticacrops.network.FoodTerminalActionPacket;
import com.belbenia.mysticacrops.network.FoodTerminalRow;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;

public final class FoodSharingTerminalScreen extends AbstractContainerScreen<FoodSharingTerminalMenu> {
    private static final ResourceLocation CHEST = new ResourceLocation("textures/gui/container/generic_54.png");
    /**
     * Holds five buttons per visible row in a fixed order (inventory, run, mode, save, locate);
     * updateLabels relies on that order and that stride.
     */
    private final List<Button> buttons = new ArrayList<>();
    /**
     * editors and editorIds are parallel lists: editorIds.get(i) is the displayId of the row whose
     * editor is editors.get(i).
     */
    private final List<EditBox> editors = new ArrayList<>();
    private final List<Integer> editorIds = new ArrayList<>();
    private final LocateColorChooser chooser = new LocateColorChooser();
    /**
     * Immutable copy of the last list given to setRows; find, visibleIds, updateLabels and the
     * background drawing all read this list.
     */
    private List<FoodTerminalRow> rows = List.of();
    /**
     * displayIds of the rows the current widgets were built for, compared against visibleIds in
     * setRows to decide whether a rebuild is needed.
     */
    private List<Integer> builtIds = List.of();
    /**
     * Index in rows of the first visible row, kept within 0..maxScroll() by setRows and the wheel
     * handler.
     */
    private int scroll;
    /**
     * Stays false until m_7856_ runs, so rows that arrive earlier are stored but no widgets are
     * built from them.
     */
    private boolean ready;

    public FoodSharingTerminalScreen(FoodSharingTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ is also used by the scroll hit-test and by paletteX, so changing IMAGE_WIDTH
        // moves both.
        f_97726_ = FoodSharingTerminalMenu.IMAGE_WIDTH;
        f_97727_ = FoodSharingTerminalMenu.IMAGE_HEIGHT;
        f_97728_ = 8;
        f_97729_ = 6;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // ready is set before rebuild so later setRows calls may rebuild or sync; rows received
        // before this point are laid out now.
        ready = true;
        rebuild();
    }

    public void setRows(List<FoodTerminalRow> rows) {
        this.rows = List.copyOf(rows);
        // Clamping uses the new list size: for instance, 8 rows against 5 visible allow a scroll
        // of at most 3, so a scroll of 6 left over from a longer list drops to 3 and forces a
        // rebuild.
        int nextScroll = Mth.m_14045_(scroll, 0, maxScroll());
        boolean scrollChanged = nextScroll != scroll;
        scroll = nextScroll;
        if (!ready) {
            return;
        }
        // A rebuild happens only when the scroll moved or the visible ids changed; otherwise the
        // widgets stay and only editors that m_93696_ does not flag take the new interval values,
        // so text being typed is kept.
        if (scrollChanged || !builtIds.equals(visibleIds())) {
            rebuild();
        } else {
            syncIdleEditors();
        }
    }

    private void rebuild() {
        // The id and text of the editor flagged by m_93696_ are recorded before the widgets are
        // discarded, so the new editor for the same row can get that text back; if several are
        // flagged, the last one wins.
        Integer focusedId = null;
        String focusedText = null;
        for (int index = 0; index < editors.size(); index++) {
            if (editors.get(index).m_93696_()) {
                focusedId = editorIds.get(index);
                focusedText = editors.get(index).m_94155_();
            }
        }
        // Every old widget is handed to m_169411_ before the lists are cleared, so the lists only
        // ever hold widgets of the current build.
        for (Button button : buttons) {
            m_169411_(button);
        }
        for (EditBox editor : editors) {
            m_169411_(editor);
        }
        buttons.clear();
        editors.clear();
        editorIds.clear();
        List<Integer> ids = new ArrayList<>();
        int last = Math.min(rows.size(), scroll + FoodSharingTerminalMenu.VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            FoodTerminalRow row = rows.get(index);
            // Widgets sit 2 pixels below the row top; the third visible row (index - scroll = 2)
            // lands at ROW_Y + 2*ROW_HEIGHT + 2 below f_97736_.
            int y = f_97736_ + FoodSharingTerminalMenu.ROW_Y + (index - scroll) * FoodSharingTerminalMenu.ROW_HEIGHT + 2;
            ids.add(row.displayId());
            int displayId = row.displayId();
            buttons.add(m_142416_(
                    Button.m_253074_(Component.m_237119_(), button -> send(displayId, FoodTerminalActionPacket.Action.OPEN, 0))
                            .m_252987_(f_97735_ + FoodSharingTerminalMenu.INV_X, y, FoodSharingTerminalMenu.INV_W, 16).m_253136_()));
            // The handler captures only displayId and looks the row up again on click, so it
            // toggles against the latest row from setRows; if that row is gone, nothing is sent.
            buttons.add(m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
                FoodTerminalRow current = find(displayId);
                if (current != null) {
                    send(displayId, current.running() ? FoodTerminalActionPacket.Action.PAUSE : FoodTerminalActionPacket.Action.START, 0);
                }
            }).m_252987_(f_97735_ + FoodSharingTerminalMenu.RUN_X, y, FoodSharingTerminalMenu.RUN_W, 16).m_253136_()));
            buttons.add(m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
                FoodTerminalRow current = find(displayId);
                if (current != null) {
                    send(displayId, current.continuous() ? FoodTerminalActionPacket.Action.TIMED : FoodTerminalActionPacket.Action.CONTINUOUS, 0);
                }
            }).m_252987_(f_97735_ + FoodSharingTerminalMenu.MODE_X, y, FoodSharingTerminalMenu.MODE_W, 16).m_253136_()));
            EditBox editor = new EditBox(f_96547_, f_97735_ + FoodSharingTerminalMenu.INTERVAL_X, y, FoodSharingTerminalMenu.INTERVAL_W, 16,
                    Component.m_237115_("screen.mystica_crops.terminal.column.interval"));
            editor.m_94199_(4);
            // The predicate accepts the empty string, so an editor can be empty; saveInterval then
            // fails to parse it and marks it red.
            editor.m_94153_(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
            editor.m_94144_(Integer.toString(row.intervalSeconds()));
            // Only the row that owned the flagged editor gets its unsaved text back and is passed
            // to m_7522_; every other editor shows the row's intervalSeconds.
            if (focusedId != null && focusedId == row.displayId() && focusedText != null) {
                editor.m_94144_(focusedText);
                m_7522_(editor);
            }
            editors.add(m_142416_(editor));
            editorIds.add(displayId);
            buttons.add(m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.terminal.save"),
                    button -> saveInterval(displayId)).m_252987_(f_97735_ + FoodSharingTerminalMenu.SAVE_X, y, FoodSharingTerminalMenu.SAVE_W, 16).m_253136_()));
            buttons.add(m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.terminal.locate"),
                    button -> chooser.open(displayId)).m_252987_(f_97735_ + FoodSharingTerminalMenu.LOCATE_X, y, FoodSharingTerminalMenu.LOCATE_W, 16).m_253136_()));
        }
        // ids holds the same sequence visibleIds returns for this scroll, so setRows sees no
        // change until rows or scroll differ.
        builtIds = List.copyOf(ids);
    }

    private void syncIdleEditors() {
        for (int index = 0; index < editors.size(); index++) {
            EditBox editor = editors.get(index);
            if (editor.m_93696_()) {
                continue;
            }
            // Rows are matched by displayId rather than position; an editor whose row has vanished
            // keeps its text.
            FoodTerminalRow row = find(editorIds.get(index));
            if (row != null) {
                editor.m_94144_(Integer.toString(row.intervalSeconds()));
                // 0xE0E0E0 is the colour saveInterval sets for accepted input, so this clears any
                // red left by a rejected save.
                editor.m_94202_(0xE0E0E0);
            }
        }
    }

    private List<Integer> visibleIds() {
        List<Integer> ids = new ArrayList<>();
        int last = Math.min(rows.size(), scroll + FoodSharingTerminalMenu.VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            ids.add(rows.get(index).displayId());
        }
        return ids;
    }

    /**
     * Linear search over all rows, not only visible ones; returns null when no row has the id, and
     * with duplicate ids the first match wins.
     */
    private FoodTerminalRow find(int displayId) {
        for (FoodTerminalRow row : rows) {
            if (row.displayId() == displayId) {
                return row;
            }
        }
        return null;
    }

    /**
     * Only searches editors built for visible rows, so it returns null for a row scrolled out of
     * view.
     */
    private EditBox editorFor(int displayId) {
        for (int index = 0; index < editorIds.size(); index++) {
            if (editorIds.get(index) == displayId) {
                return editors.get(index);
            }
        }
        return null;
    }

    private void saveInterval(int displayId) {
        EditBox editor = editorFor(displayId);
        if (editor == null) {
            return;
        }
        try {
            int seconds = Integer.parseInt(editor.m_94155_());
            // Bounds are inclusive, so MIN_INTERVAL_SECONDS and MAX_INTERVAL_SECONDS themselves
            // are sent; anything outside turns the text 0xFF5555 and no packet goes out.
            if (seconds < FoodSharingMachineBlockEntity.MIN_INTERVAL_SECONDS || seconds > FoodSharingMachineBlockEntity.MAX_INTERVAL_SECONDS) {
                editor.m_94202_(0xFF5555);
                return;
            }
            editor.m_94202_(0xE0E0E0);
            send(displayId, FoodTerminalActionPacket.Action.SET_INTERVAL, seconds);
        } catch (NumberFormatException ignored) {
            editor.m_94202_(0xFF5555);
        }
    }

    private void send(int displayId, FoodTerminalActionPacket.Action action, int value) {
        // Each packet carries the block position from f_97732_ next to the displayId; value is 0
        // for every action except SET_INTERVAL and LOCATE.
        MysticaNetwork.CHANNEL.sendToServer(new FoodTerminalActionPacket(f_97732_.getBlockPos(), displayId, action, value));
    }

    private int maxScroll() {
        // Zero whenever all rows fit, which turns off wheel scrolling in m_6050_.
        return Math.max(0, rows.size() - FoodSharingTerminalMenu.VISIBLE_ROWS);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Only handled when there is something to scroll and the pointer lies inside the rectangle
        // from f_97735_, f_97736_ of size f_97726_ by f_97727_; otherwise the event goes to the
        // super-class.
        if (maxScroll() > 0 && mouseX >= f_97735_ && mouseX < f_97735_ + f_97726_ && mouseY >= f_97736_
                && mouseY < f_97736_ + f_97727_) {
            // A positive delta moves up one row, and any other delta, zero included, moves down
            // one; the result is clamped, so at scroll 0 a positive delta leaves it at 0 but still
            // rebuilds.
            scroll = Mth.m_14045_(scroll + (delta > 0 ? -1 : 1), 0, maxScroll());
            // The palette is closed on every scroll, even when its target row stays visible.
            chooser.close();
            rebuild();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Labels are refreshed before super.m_88315_ so captions match the current rows, and the
        // palette is drawn after it so it appears over the widgets.
        updateLabels();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (chooser.isOpen()) {
            chooser.render(graphics, f_96547_, paletteX(), paletteY());
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the palette is open every click is consumed here: a colour of 0 or more sends
        // LOCATE to chooser.target() and closes it, -1 closes it, and any other negative result
        // keeps it open; widgets under it get no click.
        if (chooser.isOpen()) {
            int color = chooser.pick(mouseX, mouseY, paletteX(), paletteY());
            if (color >= 0) {
                send(chooser.target(), FoodTerminalActionPacket.Action.LOCATE, color);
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
        // Escape closes only the palette here, not the screen.
        if (chooser.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            chooser.close();
            return true;
        }
        // With the palette open, keys other than Escape still reach the super-class.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private int paletteX() {
        // Centres the palette; with width 320 this is left + 121.
        return f_97735_ + (f_97726_ - LocateColorChooser.WIDTH) / 2;
    }

    private int paletteY() {
        // Fixed 36 pixels below f_97736_, whatever the scroll.
        return f_97736_ + 36;
    }

    private void updateLabels() {
        int last = Math.min(rows.size(), scroll + FoodSharingTerminalMenu.VISIBLE_ROWS);
        int buttonIndex = 0;
        // The buttonIndex + 4 check requires five buttons left for this row before reading three
        // and skipping save and locate; with 10 buttons (two rows), the third pass stops since 10
        // + 4 is not below 10.
        for (int index = scroll; index < last && buttonIndex + 4 < buttons.size(); index++) {
            FoodTerminalRow row = rows.get(index);
            Button inventory = buttons.get(buttonIndex++);
            Button run = buttons.get(buttonIndex++);
            Button mode = buttons.get(buttonIndex++);
            buttonIndex += 2;
            // A zero storedCount picks the empty key and any other count the count key; both
            // receive the count as an argument.
            inventory.m_93666_(Component.m_237110_(row.storedCount() == 0
                    ? "screen.mystica_crops.terminal.empty"
                    : "screen.mystica_crops.terminal.count", row.storedCount()));
            run.m_93666_(Component.m_237115_(row.running()
                    ? "screen.mystica_crops.terminal.stop" : "screen.mystica_crops.terminal.start"));
            mode.m_93666_(Component.m_237115_(row.continuous()
                    ? "screen.mystica_crops.terminal.continuous" : "screen.mystica_crops.terminal.timed"));
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws f_96539_ at f_97728_ and f_97729_, which the constructor sets to 8 and 6.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int titleBar = 16;
        // Only the top 16 pixels come from CHEST: a 7-pixel left end, a 1-pixel column from u=7
        // stretched to the width minus 14, and a 7-pixel right end from u=169; a width of 320
        // leaves 306 pixels between the ends.
        graphics.m_280218_(CHEST, f_97735_, f_97736_, 0, 0, 7, titleBar);
        graphics.m_280411_(CHEST, f_97735_ + 7, f_97736_, f_97726_ - 14, titleBar, 7.0F, 0.0F, 1, titleBar, 256, 256);
        graphics.m_280218_(CHEST, f_97735_ + f_97726_ - 7, f_97736_, 169, 0, 7, titleBar);
        // Below the title bar everything is plain fills: a 0xFFC6C6C6 body inset by 2 pixels, with
        // 0xFF8B8B8B strips 3 pixels high along the bottom and 2 pixels wide down each side.
        graphics.m_280509_(f_97735_ + 2, f_97736_ + titleBar, f_97735_ + f_97726_ - 2, f_97736_ + f_97727_ - 3, 0xFFC6C6C6);
        graphics.m_280509_(f_97735_, f_97736_ + f_97727_ - 3, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF8B8B8B);
        graphics.m_280509_(f_97735_, f_97736_ + titleBar, f_97735_ + 2, f_97736_ + f_97727_, 0xFF8B8B8B);
        graphics.m_280509_(f_97735_ + f_97726_ - 2, f_97736_ + titleBar, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF8B8B8B);
        drawHeader(graphics, FoodSharingTerminalMenu.ID_X, "screen.mystica_crops.terminal.column.id");
        drawHeader(graphics, FoodSharingTerminalMenu.INV_X, "screen.mystica_crops.terminal.column.inventory");
        drawHeader(graphics, FoodSharingTerminalMenu.RUN_X, "screen.mystica_crops.terminal.column.run");
        drawHeader(graphics, FoodSharingTerminalMenu.MODE_X, "screen.mystica_crops.terminal.column.mode");
        drawHeader(graphics, FoodSharingTerminalMenu.INTERVAL_X, "screen.mystica_crops.terminal.column.interval");
        drawHeader(graphics, FoodSharingTerminalMenu.LOCATE_X, "screen.mystica_crops.terminal.column.locate");
        if (rows.isEmpty()) {
            graphics.m_280614_(f_96547_, Component.m_237115_("screen.mystica_crops.terminal.none"),
                    f_97735_ + 8, f_97736_ + 40, 0x404040, false);
            return;
        }
        int last = Math.min(rows.size(), scroll + FoodSharingTerminalMenu.VISIBLE_ROWS);
        for (int index = scroll; index < last; index++) {
            FoodTerminalRow row = rows.get(index);
            // Id text sits 6 pixels into the row, 4 below the +2 offset the widgets get in
            // rebuild, over the same scroll window.
            int y = f_97736_ + FoodSharingTerminalMenu.ROW_Y + (index - scroll) * FoodSharingTerminalMenu.ROW_HEIGHT + 6;
            graphics.m_280056_(f_96547_, "#" + row.displayId(), f_97735_ + FoodSharingTerminalMenu.ID_X, y, 0x404040, false);
        }
    }

    private void drawHeader(GuiGraphics graphics, int x, String key) {
        // Every column header shares HEADER_Y; only x differs, measured from f_97735_.
        graphics.m_280614_(f_96547_, Component.m_237115_(key), f_97735_ + x, f_97736_ + FoodSharingTerminalMenu.HEADER_Y, 0x404040, false);
    }
}
