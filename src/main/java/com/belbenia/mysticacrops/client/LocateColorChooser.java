/*
 * Holds one piece of state, the display id being located, with negative meaning closed. It draws
 * and hit-tests a grid of LocateColors.PALETTE swatches at a position the caller supplies, so
 * render and pick must get the same x and y. Swatches are four per row, 16 pixels with 2-pixel
 * gaps, below a 14-pixel title strip.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.locate.LocateColors;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Floating palette drawn inside the container screen; pick() returns a colour, -2 to keep it open, -1 to close. */
public final class LocateColorChooser {
    public static final int WIDTH = 78;
    public static final int HEIGHT = 92;
    private static final int PAD = 4;
    private static final int TITLE = 14;
    private static final int SWATCH = 16;
    private static final int GAP = 2;
    private static final int COLUMNS = 4;

    /**
     * Any negative id counts as closed, so open(-5) leaves the palette closed.
     */
    private int target = -1;

    public void open(int displayId) {
        target = displayId;
    }

    public void close() {
        target = -1;
    }

    public boolean isOpen() {
        return target >= 0;
    }

    public int target() {
        return target;
    }

    public void render(GuiGraphics graphics, Font font, int x, int y) {
        graphics.m_280262_();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
        RenderSystem.disableDepthTest();
        // A dark frame, then a grey fill inset by one pixel.
        graphics.m_280509_(x, y, x + WIDTH, y + HEIGHT, 0xF0100010);
        graphics.m_280509_(x + 1, y + 1, x + WIDTH - 1, y + HEIGHT - 1, 0xFFC6C6C6);
        graphics.m_280614_(font, Component.m_237115_("screen.mystica_crops.locate.pick"), x + PAD, y + PAD, 0x404040, false);
        for (int index = 0; index < LocateColors.PALETTE.length; index++) {
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            // Index 5 is column 1, row 1, drawn at x + 22 and y + 36.
            int sx = x + PAD + column * (SWATCH + GAP);
            int sy = y + PAD + TITLE + row * (SWATCH + GAP);
            // Palette entries are treated as RGB; the alpha byte is forced opaque for drawing.
            int color = 0xFF000000 | LocateColors.PALETTE[index];
            graphics.m_280509_(sx, sy, sx + SWATCH, sy + SWATCH, 0xFF202020);
            graphics.m_280509_(sx + 1, sy + 1, sx + SWATCH - 1, sy + SWATCH - 1, color);
        }
        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
        graphics.m_280262_();
    }

    /** Colour, -2 for a hit inside the panel but off a swatch, or -1 when past the panel edge. */
    public int pick(double mouseX, double mouseY, int x, int y) {
        if (mouseX < x || mouseY < y || mouseX >= x + WIDTH || mouseY >= y + HEIGHT) {
            return -1;
        }
        double localX = mouseX - (x + PAD);
        double localY = mouseY - (y + PAD + TITLE);
        int step = SWATCH + GAP;
        // The cast truncates toward zero, so localX -0.5 gives column 0; the explicit localX and
        // localY checks catch that.
        int column = (int) (localX / step);
        int row = (int) (localY / step);
        if (column < 0 || row < 0 || column >= COLUMNS || localX < 0 || localY < 0) {
            return -2;
        }
        // Gap pixels miss: localX 17 is column 0 with remainder 17, not under 16, so -2.
        if (localX - column * step >= SWATCH || localY - row * step >= SWATCH) {
            return -2;
        }
        int index = row * COLUMNS + column;
        // Empty cells past the palette's end in the last row also give -2.
        return index < 0 || index >= LocateColors.PALETTE.length ? -2 : LocateColors.PALETTE[index];
    }
}
