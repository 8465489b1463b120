// Plain stand-in for Minecraft's net.minecraft.client.gui.Font, made because the real game can't be had here.
package net.minecraft.client.gui;

/** Measures text with one fixed width per character, the width GuiGraphics draws each glyph at. */
public final class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** The longest start of the text that fits the width. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }
}
