// Plain stand-in for Forge's net.minecraftforge.common.util.LazyOptional, made because the real game can't be had here.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * A capability value built on first use. Once invalidated (its owner removed) it stays empty,
 * which is why owners make a new one when they come back.
 */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    /** The same holder seen as another type, so invalidating one invalidates both. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public void invalidate() {
        if (this == EMPTY) return;
        valid = false;
        supplier = null;
        value = null;
    }

    /** The value, built once; empty when invalidated or when there never was one. */
    public Optional<T> resolve() {
        if (!valid || supplier == null) return Optional.empty();
        if (value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
}
