/*
 * Container screen for the food sharing machine: it draws its own flat panels and slot frames,
 * shows the machine's synced stored count, status and seconds, and sends start/pause, mode and
 * interval requests to the server as packets. Button labels are refreshed from the menu's synced
 * values on every render, so a click picks its action from the state the player currently sees. No
 * machine state changes here; the screen only reflects what the server sends back through the
 * menu.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;
import com.belbenia.mysticacrops.network.FoodSharingMachinePacket;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class FoodSharingMachineScreen extends AbstractContainerScreen<FoodSharingMachineMenu> {
    private Button runButton;
    private Button modeButton;
    private EditBox intervalBox;
    /**
     * False until render has copied the synced interval into the box once; init resets it.
     */
    private boolean intervalSynced;

    public FoodSharingMachineScreen(
            FoodSharingMachineMenu menu,
            Inventory playerInventory,
            Component title) {
        // Widens the image to 310 by 202 and moves the inventory label, so the layout constants
        // rather than the default container sizes place everything.
        super(menu, playerInventory, title);
        this.f_97726_ = FoodSharingMachineScreenLayout.IMAGE_WIDTH;
        this.f_97727_ = FoodSharingMachineScreenLayout.IMAGE_HEIGHT;
        this.f_97730_ = FoodSharingMachineScreenLayout.INVENTORY_LABEL_X;
        this.f_97731_ = FoodSharingMachineScreenLayout.INVENTORY_LABEL_Y;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Controls sit in the right column, 176 pixels from the screen's left edge.
        int controlX = this.f_97735_ + FoodSharingMachineScreenLayout.CONTROLS_X;

        // Built with an empty label that render fills each frame; a click sends PAUSE while
        // running and START otherwise, with 0 as the unused interval.
        runButton = this.m_142416_(Button.m_253074_(Component.m_237119_(), button ->
                send(this.f_97732_.isRunning()
                        ? FoodSharingMachinePacket.Action.PAUSE
                        : FoodSharingMachinePacket.Action.START, 0))
                .m_252987_(
                        controlX,
                        this.f_97736_ + 20,
                        FoodSharingMachineScreenLayout.CONTROLS_WIDTH,
                        20)
                .m_253136_());

        // Toggles modes the same way: CONTINUOUS_MODE when timed, TIMED_MODE when continuous.
        modeButton = this.m_142416_(Button.m_253074_(Component.m_237119_(), button ->
                send(this.f_97732_.isContinuous()
                        ? FoodSharingMachinePacket.Action.TIMED_MODE
                        : FoodSharingMachinePacket.Action.CONTINUOUS_MODE, 0))
                .m_252987_(
                        controlX,
                        this.f_97736_ + 44,
                        FoodSharingMachineScreenLayout.CONTROLS_WIDTH,
                        20)
                .m_253136_());

        intervalBox = new EditBox(
                this.f_96547_,
                controlX,
                this.f_97736_ + 78,
                68,
                18,
                Component.m_237115_("screen.mystica_crops.food_sharing.interval"));
        // Four characters and a digits-only filter cap input at 9999, so parsing cannot overflow;
        // the empty string passes the filter so the player can clear the box.
        intervalBox.m_94199_(4);
        intervalBox.m_94153_(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
        // The menu's data arrives after the screen opens, so render fills the box once the synced
        // interval has come, and leaves it to the player after that.
        intervalSynced = false;
        this.m_142416_(intervalBox);

        // At x 248 the save button sits just right of the 68-pixel box, matching
        // FoodSharingMachineScreenLayout.saveButton.
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.mystica_crops.food_sharing.save"),
                        button -> saveInterval())
                .m_252987_(controlX + 72, this.f_97736_ + 77, 54, 20)
                .m_253136_());
    }

    /**
     * Empty or out-of-range input turns the text red and sends nothing; a valid value restores the
     * normal text color and sends SET_INTERVAL. The server's result shows up only through the
     * menu, which the box no longer reads after its first fill.
     */
    private void saveInterval() {
        try {
            int seconds = Integer.parseInt(intervalBox.m_94155_());
            if (seconds < FoodSharingMachineBlockEntity.MIN_INTERVAL_SECONDS
                    || seconds > FoodSharingMachineBlockEntity.MAX_INTERVAL_SECONDS) {
                intervalBox.m_94202_(0xFF5555);
                return;
            }
            intervalBox.m_94202_(0xE0E0E0);
            send(FoodSharingMachinePacket.Action.SET_INTERVAL, seconds);
        } catch (NumberFormatException ignore) {
            intervalBox.m_94202_(0xFF5555);
        }
    }

    /**
     * Every request carries the menu's block position so the server can find the machine this
     * screen was opened for.
     */
    private void send(FoodSharingMachinePacket.Action action, int intervalSeconds) {
        MysticaNetwork.CHANNEL.sendToServer(new FoodSharingMachinePacket(
                this.f_97732_.getBlockPos(),
                action,
                intervalSeconds));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Labels are set before super draws the widgets, so each frame shows the state from the
        // latest sync.
        runButton.m_93666_(Component.m_237115_(this.f_97732_.isRunning()
                ? "screen.mystica_crops.food_sharing.pause"
                : "screen.mystica_crops.food_sharing.start"));
        modeButton.m_93666_(Component.m_237115_(this.f_97732_.isContinuous()
                ? "screen.mystica_crops.food_sharing.mode_continuous"
                : "screen.mystica_crops.food_sharing.mode_timed"));
        // An interval of 0 counts as not yet synced; once a positive value arrives it is raised to
        // at least the minimum and written once, after which player edits are kept.
        if (!intervalSynced && this.f_97732_.getIntervalSeconds() > 0) {
            intervalSynced = true;
            intervalBox.m_94144_(Integer.toString(Math.max(FoodSharingMachineBlockEntity.MIN_INTERVAL_SECONDS, this.f_97732_.getIntervalSeconds())));
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // An outer frame and a 2-pixel inset panel make up the whole background; no texture is
        // bound.
        guiGraphics.m_280509_(
                this.f_97735_,
                this.f_97736_,
                this.f_97735_ + this.f_97726_,
                this.f_97736_ + this.f_97727_,
                0xF0181C22);
        guiGraphics.m_280509_(
                this.f_97735_ + 2,
                this.f_97736_ + 2,
                this.f_97735_ + this.f_97726_ - 2,
                this.f_97736_ + this.f_97727_ - 2,
                0xFF303842);

        // Each frame starts 1 pixel up and left of its 16-pixel slot so the 18-pixel frame
        // surrounds it; the machine grid is 5 columns by 4 rows from (8, 18).
        for (int row = 0; row < FoodSharingMachineScreenLayout.MACHINE_ROWS; row++) {
            for (int column = 0; column < FoodSharingMachineScreenLayout.MACHINE_COLUMNS; column++) {
                drawSlot(
                        guiGraphics,
                        this.f_97735_ + FoodSharingMachineScreenLayout.MACHINE_SLOT_X - 1
                                + column * FoodSharingMachineScreenLayout.SLOT_SPACING,
                        this.f_97736_ + FoodSharingMachineScreenLayout.MACHINE_SLOT_Y - 1
                                + row * FoodSharingMachineScreenLayout.SLOT_SPACING);
            }
        }

        // The player inventory is 3 rows of 9 from y 120, using INVENTORY_LABEL_X (8) as its left
        // edge.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(
                        guiGraphics,
                        this.f_97735_ + FoodSharingMachineScreenLayout.INVENTORY_LABEL_X - 1
                                + column * FoodSharingMachineScreenLayout.SLOT_SPACING,
                        this.f_97736_ + FoodSharingMachineScreenLayout.PLAYER_INVENTORY_Y - 1
                                + row * FoodSharingMachineScreenLayout.SLOT_SPACING);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(
                    guiGraphics,
                    this.f_97735_ + FoodSharingMachineScreenLayout.INVENTORY_LABEL_X - 1
                            + column * FoodSharingMachineScreenLayout.SLOT_SPACING,
                    this.f_97736_ + FoodSharingMachineScreenLayout.HOTBAR_Y - 1);
        }

        // Translucent backdrop behind the controls column, from x 170 to 304 and y 12 to 148.
        guiGraphics.m_280509_(
                this.f_97735_ + 170,
                this.f_97736_ + 12,
                this.f_97735_ + 304,
                this.f_97736_ + 148,
                0xA0181C22);
    }

    /**
     * Three nested squares, 18, 16 and 14 pixels wide, give a dark border, a light ring and a dark
     * well.
     */
    private static void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x, y, x + 18, y + 18, 0xFF11151A);
        guiGraphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF8B949E);
        guiGraphics.m_280509_(x + 2, y + 2, x + 16, y + 16, 0xFF252B33);
    }

    /**
     * Coordinates here are relative to the screen's top-left corner, unlike in the background
     * method, which adds the screen offset itself.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFFFFF, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xD8DEE9, false);
        guiGraphics.m_280614_(this.f_96547_,
                Component.m_237115_("screen.mystica_crops.food_sharing.machine_slots"),
                FoodSharingMachineScreenLayout.MACHINE_LABEL_X,
                FoodSharingMachineScreenLayout.MACHINE_LABEL_Y,
                0xD8DEE9,
                false);
        // Stored count, status and seconds stack 12 pixels apart at y 104, 116 and 128 in the
        // controls column.
        drawClipped(
                guiGraphics,
                Component.m_237110_(
                        "screen.mystica_crops.food_sharing.stored",
                        this.f_97732_.getStoredItemCount()),
                FoodSharingMachineScreenLayout.CONTROLS_X,
                104);
        drawClipped(
                guiGraphics,
                Component.m_237110_(
                        "screen.mystica_crops.food_sharing.status",
                        Component.m_237115_(statusKey())),
                FoodSharingMachineScreenLayout.CONTROLS_X,
                116);
        drawClipped(
                guiGraphics,
                Component.m_237110_("screen.mystica_crops.food_sharing.remaining", displayedSeconds()),
                FoodSharingMachineScreenLayout.CONTROLS_X,
                128);
        guiGraphics.m_280614_(this.f_96547_,
                Component.m_237115_("screen.mystica_crops.food_sharing.interval"),
                FoodSharingMachineScreenLayout.CONTROLS_X,
                67,
                0xD8DEE9,
                false);
    }

    /**
     * Text wider than 126 pixels is cut to 120 pixels and given an ellipsis, keeping the status
     * lines inside the controls column.
     */
    private void drawClipped(GuiGraphics guiGraphics, Component text, int x, int y) {
        String rendered = text.getString();
        int maxWidth = FoodSharingMachineScreenLayout.STATUS_MAX_WIDTH;
        if (this.f_96547_.m_92895_(rendered) > maxWidth) {
            rendered = this.f_96547_.m_92834_(rendered, maxWidth - 6) + "...";
        }
        guiGraphics.m_280056_(this.f_96547_, rendered, x, y, 0xFFFFFF, false);
    }

    /**
     * Checks run in a fixed order and the first match wins: a running machine with no stored items
     * shows empty even while preheating.
     */
    private String statusKey() {
        if (!this.f_97732_.isRunning()) {
            return "screen.mystica_crops.food_sharing.state_paused";
        }
        if (this.f_97732_.getStoredItemCount() == 0) {
            return "screen.mystica_crops.food_sharing.state_empty";
        }
        if (this.f_97732_.getPreheatSeconds() > 0) {
            return "screen.mystica_crops.food_sharing.state_preheating";
        }
        return this.f_97732_.isContinuous()
                ? "screen.mystica_crops.food_sharing.state_continuous"
                : "screen.mystica_crops.food_sharing.state_waiting";
    }

    /**
     * Shows preheat seconds while preheating, otherwise the remaining seconds, never below 0;
     * preheat 0 with remaining -2 shows 0.
     */
    private int displayedSeconds() {
        return Math.max(0, this.f_97732_.getPreheatSeconds() > 0
                ? this.f_97732_.getPreheatSeconds()
                : this.f_97732_.getRemainingSeconds());
    }
}
