// Plain stand-in for Minecraft's net.minecraft.client.gui.components.EditBox, made because the real game can't be had here.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field; typing appends at the end and backspace removes the last character. */
public final class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Text the filter rejects is ignored; longer text is cut to the maximum length. */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    /** Host: the colour the text is drawn in. */
    public int textColor() {
        return textColor;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!m_93696_()) {
            return false;
        }
        // This stub appends any character; the game's box drops characters not allowed in chat,
        // such as control characters, and inserts at its cursor.
        String next = value + character;
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
        }
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled here; the game's box also handles delete, arrows, home, end
        // and shortcuts such as select-all and paste.
        if (!m_93696_() || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.m_280509_(x, y, x + getWidth(), y + getHeight(), m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        String shown = m_93696_() ? value + "_" : value;
        graphics.m_280056_(font, font.m_92834_(shown, getWidth() - 8), x + 4, y + (getHeight() - 8) / 2, textColor, true);
    }
}
