// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: resolves its supplier once, until invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean valid;
    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; valid = supplier != null; }
    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked") public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    public Optional<T> resolve() {
        if (!valid) return Optional.empty();
        if (resolved == null) resolved = supplier.get();
        return Optional.of(resolved);
    }
    public void ifPresent(Consumer<? super T> consumer) { resolve().ifPresent(consumer); }
    public T orElse(T other) { return resolve().orElse(other); }
    /**
     * Notifies no listeners, whereas Forge's invalidate also runs those added through addListener.
     */
    public void invalidate() { valid = false; resolved = null; }
}
