// Plain stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip, made because the real game can't be had here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Text shown while the mouse is over a widget. */
public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }

    /** Host: the text shown. */
    public Component message() {
        return message;
    }
}
