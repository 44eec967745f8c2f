/*
 * Describes one side of a diff block as a half-open line range. Blocks are made only in left/right
 * pairs by createPair, which links each side to the other so that either side can find its
 * counterpart.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A block of lines on one side of a diff, [start, end). */
public final class ChangeRange {

    /** The kind of a diff block, the same on both sides. */
    public enum Type {
        EQUAL, DELETION, INSERTION, MODIFICATION;

        public boolean isEqual() {
            return this == EQUAL;
        }

        public boolean isDeletion() {
            return this == DELETION;
        }

        public boolean isInsertion() {
            return this == INSERTION;
        }

        public boolean isModification() {
            return this == MODIFICATION;
        }
    }

    private final Type type;
    private final boolean left;
    private final int start;
    private final int end;
    /**
     * Not final because the two sides point at each other. createPair sets both right after
     * construction, and since the constructor is private, every range has a non-null counterpart.
     */
    private ChangeRange counterpart;

    private ChangeRange(@NotNull Type type, boolean left, int start, int end) {
        this.type = type;
        this.left = left;
        this.start = start;
        this.end = end;
    }

    @NotNull
    public static ChangeRange[] createPair(@NotNull Type type, int leftStart, int leftEnd, int rightStart, int rightEnd) {
        ChangeRange leftRange = new ChangeRange(type, true, leftStart, leftEnd);
        ChangeRange rightRange = new ChangeRange(type, false, rightStart, rightEnd);
        leftRange.counterpart = rightRange;
        rightRange.counterpart = leftRange;
        return new ChangeRange[] {leftRange, rightRange};
    }

    @NotNull
    public Type getType() {
        return type;
    }

    public boolean isLeft() {
        return left;
    }

    /** The first line of the block. */
    public int getStart() {
        return start;
    }

    /** The line after the block. */
    public int getEnd() {
        return end;
    }

    public int getLineCount() {
        return end - start;
    }

    @Nullable
    public ChangeRange getCounterpart() {
        return counterpart;
    }

    @Override
    public String toString() {
        return type + (left ? " left " : " right ") + start + ".." + end;
    }
}
