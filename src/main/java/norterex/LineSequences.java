package norterex;

import org.jetbrains.annotations.NotNull;

/** Two texts aligned item by item: both arrays have the same length, and a null on one side marks an item that only the other side has. */
public final class LineSequences {
    private final String[] left;
    private final String[] right;

    public LineSequences(@NotNull String[] left, @NotNull String[] right) {
        this.left = left;
        this.right = right;
    }

    @NotNull
    public String[] getLeft() {
        return left;
    }

    @NotNull
    public String[] getRight() {
        return right;
    }
}
