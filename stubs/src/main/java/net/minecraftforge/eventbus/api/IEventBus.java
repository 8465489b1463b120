// Plain stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, made because the real game can't be had here.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** One bus (the mod bus or the game bus): listeners in subscription order, picked by event type. */
public final class IEventBus {
    /** type is null for a lambda added through addListener(Consumer): its type is only known to its own cast. */
    private record Listener(Class<?> type, Consumer<Event> target) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    /** Host form for when the event type is known (DeferredRegister). */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    /** Subscribes the static @SubscribeEvent methods of a class, each on its one parameter's event type. */
    public void register(Object target) {
        if (!(target instanceof Class<?> type)) {
            throw new IllegalArgumentException("only classes with static @SubscribeEvent methods are supported: " + target);
        }
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method must be static and take one event: " + method);
            }
            method.setAccessible(true);
            listeners.add(new Listener(params[0], event -> invoke(method, event)));
        }
    }

    public void post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type() == null) {
                deliverUntyped(listener.target(), event);
            } else if (listener.type().isInstance(event)) {
                listener.target().accept(event);
            }
        }
    }

    /** A lambda of another event type fails its own cast before its body runs; that cast is reported at this frame. */
    private static void deliverUntyped(Consumer<Event> target, Event event) {
        try {
            target.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            boolean rejectedHere = top != null && top.getClassName().equals(IEventBus.class.getName())
                    && top.getMethodName().equals("deliverUntyped");
            if (!rejectedHere) {
                throw e;
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        }
    }
}
