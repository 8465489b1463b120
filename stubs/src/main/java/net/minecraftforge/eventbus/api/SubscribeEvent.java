// Plain stand-in for Forge's net.minecraftforge.eventbus.api.SubscribeEvent, made because the real game can't be had here.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the static methods that IEventBus.register(Class) subscribes; kept at runtime for reflection. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
