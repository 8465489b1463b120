// Plain stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, made because the real game can't be had here.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

/** Last client loading step; work queued here runs once every listener has seen the event. */
public final class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** Host: ModLoader runs the queued work on its own thread after posting. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
