// Plain stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, made because the real game can't be had here.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A full-window screen: keeps its widgets and passes input on to them. */
public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    // Keys go to this widget, which the screen keeps apart from the widgets' own focus flags.
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: lays the screen out anew in a window of the given size (on open and on resize). */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void m_169411_(AbstractWidget widget) {
        widgets.remove(widget);
    }

    /** Host: the widgets in the order they were added. */
    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** Draws the widgets, then the tooltip of the one under the mouse. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        for (AbstractWidget widget : widgets) {
            if (widget.tooltip() != null && widget.isMouseOver(mouseX, mouseY)) {
                graphics.renderTooltip(f_96547_, widget.tooltip().message(), mouseX, mouseY);
            }
        }
    }

    /** Dims whatever is behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_7043_() {
        return true;
    }

    /** The widget that takes the click gets the focus; every other widget loses it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        AbstractWidget clicked = null;
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (clicked == null && widget.m_6375_(mouseX, mouseY, button)) {
                clicked = widget;
            }
        }
        for (AbstractWidget widget : widgets) {
            widget.m_93692_(widget == clicked);
        }
        focused = clicked;
        return clicked != null;
    }

    /** Gives the screen's focus to the widget, taking it from the one that had it. */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        widget.m_93692_(true);
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }

    /** No widget here scrolls, so the wheel is not taken. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public void onClose() {
        f_96541_.m_91152_(null);
    }
}
