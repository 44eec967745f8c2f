package norterex;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** A value with a flag (e.g. a pattern and whether it is sticky); equal when both are equal. */
public final class Pair {
    @Nullable
    private final Object first;
    @Nullable
    private final Boolean second;

    public Pair(@Nullable Object first, @Nullable Boolean second) {
        this.first = first;
        this.second = second;
    }

    @Nullable
    public Object getFirst() {
        return first;
    }

    @Nullable
    public Boolean getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Pair other && Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
