/*
 * Shows a centred control panel for one harvester golem, known only by its entity id, and turns
 * clicks into packets for the server. Six buttons each send a GolemCommandPacket carrying that id
 * and a fixed GolemCommand. The text box and its save button send a SetGolemWaitPacket, but only
 * after the value is checked against the HarvesterAutoWait bounds. Each draw looks the golem up
 * again in the client level and builds a status line from its mode, its phase or activity, and its
 * pickup flag. It also copies the golem's wait time into the box, and falls back to an unavailable
 * message when the entity cannot be found.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.entity.HarvesterAutoWait;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.entity.HarvesterMode;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.belbenia.mysticacrops.network.GolemCommandPacket;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import com.belbenia.mysticacrops.network.SetGolemWaitPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class HarvesterGolemScreen extends Screen {
    private static final int PANEL_WIDTH = 354;
    private static final int PANEL_HEIGHT = 198;

    /**
     * Entity id sent with every packet and used for every lookup of the golem; no entity reference
     * is kept between frames.
     */
    private final int entityId;
    /**
     * Assigned while the widgets are laid out and read by saveWait and the draw method, which
     * checks it for null before syncing it.
     */
    private EditBox waitBox;

    public HarvesterGolemScreen(int entityId) {
        super(Component.m_237115_("screen.mystica_crops.harvester_golem"));
        this.entityId = entityId;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel: with f_96543_ of 480, panelLeft is (480 - 354) / 2 = 63. The draw
        // method repeats this formula, so both places depend on PANEL_WIDTH and PANEL_HEIGHT in
        // the same way.
        int panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int buttonWidth = 106;
        int buttonHeight = 20;
        int gap = 6;
        int row1 = panelTop + 116;

        // Columns start 12 pixels in and step by buttonWidth + gap = 112, giving offsets 12, 118
        // and 224; the third button ends at 330, inside the 354-pixel panel.
        addCommandButton(panelLeft + 12, row1, buttonWidth, buttonHeight,
                "screen.mystica_crops.harvest", GolemCommand.HARVEST);
        addCommandButton(panelLeft + 12 + buttonWidth + gap, row1, buttonWidth, buttonHeight,
                "screen.mystica_crops.stay", GolemCommand.STAY);
        addCommandButton(panelLeft + 12 + (buttonWidth + gap) * 2, row1, buttonWidth, buttonHeight,
                "screen.mystica_crops.go_home", GolemCommand.GO_HOME);

        int row2 = row1 + 26;
        addCommandButton(panelLeft + 12, row2, buttonWidth, buttonHeight,
                "screen.mystica_crops.pick_up", GolemCommand.PICK_UP);
        addCommandButton(panelLeft + 12 + buttonWidth + gap, row2, buttonWidth, buttonHeight,
                "screen.mystica_crops.stop_pick_up", GolemCommand.STOP_PICK_UP);
        addCommandButton(panelLeft + 12 + (buttonWidth + gap) * 2, row2, buttonWidth, buttonHeight,
                "screen.mystica_crops.auto", GolemCommand.AUTO);

        this.waitBox = new EditBox(this.f_96547_, panelLeft + 14, panelTop + 86, 72, 18,
                Component.m_237115_("screen.mystica_crops.auto_wait"));
        this.waitBox.m_94199_(4);
        // The filter accepts only empty text or pure digits, so in saveWait a
        // NumberFormatException can come only from empty text or a value beyond int range.
        this.waitBox.m_94153_(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
        // Seeds the box from the golem, or from the default value when the golem cannot be found.
        this.waitBox.m_94144_(Integer.toString(this.currentWaitSeconds()));
        this.m_142416_(this.waitBox);

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.mystica_crops.auto_wait_save"), button -> saveWait())
                .m_252987_(panelLeft + 92, panelTop + 85, 54, 20)
                .m_253136_());
    }

    private void addCommandButton(int x, int y, int width, int height, String translationKey, GolemCommand command) {
        // Each button captures its own command and sends it on every click; the tooltip key is the
        // label key with ".tooltip" appended, for example screen.mystica_crops.stay.tooltip.
        Button button = Button.m_253074_(Component.m_237115_(translationKey),
                        clicked -> MysticaNetwork.CHANNEL.sendToServer(new GolemCommandPacket(this.entityId, command)))
                .m_252987_(x, y, width, height)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_(translationKey + ".tooltip")))
                .m_253136_();
        this.m_142416_(button);
    }

    /**
     * Sends a packet only for a value from MIN_SECONDS to MAX_SECONDS inclusive; any rejection
     * recolours the text with 0xFF5555 and sends nothing.
     */
    private void saveWait() {
        try {
            int seconds = Integer.parseInt(this.waitBox.m_94155_());
            if (seconds < HarvesterAutoWait.MIN_SECONDS || seconds > HarvesterAutoWait.MAX_SECONDS) {
                this.waitBox.m_94202_(0xFF5555);
                return;
            }

            // Restores the colour that an earlier rejected attempt may have set.
            this.waitBox.m_94202_(0xE0E0E0);
            MysticaNetwork.CHANNEL.sendToServer(new SetGolemWaitPacket(this.entityId, seconds));
        } catch (NumberFormatException ignored) {
            this.waitBox.m_94202_(0xFF5555);
        }
    }

    /**
     * Returns null when f_96541_ or its f_91073_ is null, or when the id resolves to nothing or to
     * another entity type, so every caller must handle null.
     */
    private HarvesterGolemEntity golem() {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return null;
        }

        Entity entity = this.f_96541_.f_91073_.m_6815_(this.entityId);
        return entity instanceof HarvesterGolemEntity harvesterGolem ? harvesterGolem : null;
    }

    private int currentWaitSeconds() {
        HarvesterGolemEntity golem = this.golem();
        return golem == null ? HarvesterAutoWait.DEFAULT_SECONDS : golem.getAutoWaitSeconds();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // The second rectangle is inset 2 pixels on each side, so the first shows only as a
        // 2-pixel frame around it.
        graphics.m_280509_(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xEE202020);
        graphics.m_280509_(panelLeft + 2, panelTop + 2, panelLeft + PANEL_WIDTH - 2, panelTop + PANEL_HEIGHT - 2, 0xEEBDBDBD);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelTop + 9, 0x202020);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.mystica_crops.greeting"),
                panelLeft + 14, panelTop + 28, 0x303030, false);

        HarvesterGolemEntity golem = this.golem();
        Component status = Component.m_237115_("screen.mystica_crops.unavailable");
        if (golem != null) {
            Component pickup = Component.m_237115_(golem.isPickupEnabled()
                    ? "screen.mystica_crops.pickup_on"
                    : "screen.mystica_crops.pickup_off");
            Component modeName = Component.m_237115_(golem.getMode().translationKey());
            // AUTO adds the auto phase, HARVEST and GO_HOME add the current work activity, and any
            // other mode shows only the mode name and pickup state.
            if (golem.getMode() == HarvesterMode.AUTO) {
                status = Component.m_237110_("screen.mystica_crops.status_auto",
                        modeName, Component.m_237115_(golem.getAutoPhase().translationKey()), pickup);
            } else if (golem.getMode() == HarvesterMode.HARVEST || golem.getMode() == HarvesterMode.GO_HOME) {
                status = Component.m_237110_("screen.mystica_crops.status_work",
                        modeName, Component.m_237115_(golem.getWorkActivity().translationKey()), pickup);
            } else {
                status = Component.m_237110_("screen.mystica_crops.status", modeName, pickup);
            }

            // While m_93696_ reports false, the box mirrors the golem's value each frame and is
            // rewritten only when the text differs; text "30" with a golem value of 45 becomes
            // "45".
            if (this.waitBox != null && !this.waitBox.m_93696_()) {
                String seconds = Integer.toString(golem.getAutoWaitSeconds());
                if (!this.waitBox.m_94155_().equals(seconds)) {
                    this.waitBox.m_94144_(seconds);
                }
            }
        }
        graphics.m_280614_(this.f_96547_, status, panelLeft + 14, panelTop + 46, 0x303030, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.mystica_crops.auto_wait"),
                panelLeft + 14, panelTop + 70, 0x303030, false);

        // Called last so the buttons and box added earlier are drawn on top of the panel
        // rectangles.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
