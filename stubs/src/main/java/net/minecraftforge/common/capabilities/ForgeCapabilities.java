// Plain stand-in for Forge's net.minecraftforge.common.capabilities.ForgeCapabilities, made because the real game can't be had here.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

/** The capabilities the mod asks for. */
public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");

    private ForgeCapabilities() {
    }
}
