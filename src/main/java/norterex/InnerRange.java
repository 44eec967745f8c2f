package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A changed piece within one line, as character offsets [start, end) of that line. Its
 * counterpart is the matching piece of the paired line on the other side; an empty range marks
 * where text of the other side is missing.
 */
public final class InnerRange {
    private final int start;
    private final int end;
    private InnerRange counterpart;

    private InnerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Creates the two sides of one inner change, each the other's counterpart; the first one
     * returned is the left side.
     */
    @NotNull
    public static InnerRange[] createPair(int leftStart, int leftEnd, int rightStart, int rightEnd) {
        InnerRange leftRange = new InnerRange(leftStart, leftEnd);
        InnerRange rightRange = new InnerRange(rightStart, rightEnd);
        leftRange.counterpart = rightRange;
        rightRange.counterpart = leftRange;
        return new InnerRange[] {leftRange, rightRange};
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean contains(int offset) {
        return start == end ? offset == start : start <= offset && offset < end;
    }

    @NotNull
    public InnerRange getCounterpart() {
        return counterpart;
    }
}
