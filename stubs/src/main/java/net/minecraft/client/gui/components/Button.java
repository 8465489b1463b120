// Plain stand-in for Minecraft's net.minecraft.client.gui.components.Button, made because the real game can't be had here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A clickable box; a click inside runs its action. */
public final class Button extends AbstractWidget {
    private static final Font FONT = new Font();
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.onPress(this);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        // Drawn here as flat fills: a black border and a grey face that turns blue under the
        // mouse. The game's button is drawn from its widget texture instead.
        graphics.m_280509_(x, y, x + getWidth(), y + getHeight(), 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1,
                isMouseOver(mouseX, mouseY) ? 0xFF8090C0 : 0xFF6F6F6F);
        graphics.m_280653_(FONT, getMessage(), x + getWidth() / 2, y + (getHeight() - 8) / 2, 0xFFFFFF);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private Tooltip tooltip;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button m_253136_() {
            Button button = new Button(x, y, width, height, message, onPress);
            button.setTooltip(tooltip);
            return button;
        }
    }
}
