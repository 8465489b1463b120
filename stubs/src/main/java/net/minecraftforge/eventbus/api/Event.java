// Plain stand-in for Forge's net.minecraftforge.eventbus.api.Event, made because the real game can't be had here.
package net.minecraftforge.eventbus.api;

/** Base of everything posted on an IEventBus; listeners are picked by the event's class. */
public abstract class Event {
    /** A listener's answer where an event asks whether something may happen; DEFAULT leaves it to the game. */
    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
