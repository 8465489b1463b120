// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, made because the real game can't be had here.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/** Every state an owner (a block) can be in: one per combination of its properties' values. */
public final class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, S> states;

    private StateDefinition(Map<Map<Property<?>, Comparable<?>>, S> states) {
        this.states = states;
    }

    /** The first state: every property at its first value. */
    public S m_61090_() {
        return states.values().iterator().next();
    }

    /** Host: the state holding exactly these values, or null. */
    public S stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.get(values);
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                for (Property<?> known : properties) {
                    if (known.m_61708_().equals(property.m_61708_())) {
                        throw new IllegalArgumentException("Duplicate property " + property.m_61708_());
                    }
                }
                properties.add(property);
            }
            return this;
        }

        /** Host: builds every combination; the factory makes one state from its values. */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> property : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> value : property.values()) {
                        Map<Property<?>, Comparable<?>> grown = new LinkedHashMap<>(combo);
                        grown.put(property, value);
                        next.add(grown);
                    }
                }
                combos = next;
            }
            Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(combo);
                states.put(values, factory.apply(owner, values));
            }
            return new StateDefinition<>(states);
        }
    }
}
