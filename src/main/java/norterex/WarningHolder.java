package norterex;

import org.jetbrains.annotations.Nullable;

/** A one-value slot that a callee fills for its caller. */
public final class WarningHolder<T> {
    private T value;

    public void set(@Nullable T value) {
        this.value = value;
    }

    public void add(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T get() {
        return value;
    }
}
