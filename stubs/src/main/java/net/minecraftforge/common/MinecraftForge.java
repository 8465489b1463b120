// Plain stand-in for Forge's net.minecraftforge.common.MinecraftForge, made because the real game can't be had here.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game bus: world and render events, and the FORGE-bus @Mod.EventBusSubscriber classes. */
    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
