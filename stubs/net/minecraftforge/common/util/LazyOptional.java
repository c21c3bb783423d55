// Stand-in for Forge 47's net.minecraftforge.common.util.LazyOptional: a lazily resolved, cached capability value that can be invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import javax.annotation.Nullable;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /** The same instance under another type: it shares the value and the validity. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    @Nullable
    private T getValue() {
        if (!valid || supplier == null) return null;
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("Supplier of a LazyOptional returned null");
        }
        return resolved;
    }

    public boolean isPresent() { return getValue() != null; }

    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

    public T orElse(T other) {
        T value = getValue();
        return value != null ? value : other;
    }

    /**
     * Only clears validity in this stub. Forge also runs the listeners added with addListener.
     */
    public void invalidate() { valid = false; }
}
