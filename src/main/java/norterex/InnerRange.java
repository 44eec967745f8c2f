/*
 * Holds a changed piece of a line and links it to the matching piece on the other side. createPair
 * builds both ranges and points each at the other, so getCounterpart is set for ranges made that
 * way.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** A changed piece within one line, as character offsets [start, end) of that line. */
public final class InnerRange {
    private final int start;
    private final int end;
    private InnerRange counterpart;

    private InnerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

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
        // An empty range such as [5, 5) matches only offset 5, so an insertion point can still be
        // hit; otherwise end is excluded.
        return start == end ? offset == start : start <= offset && offset < end;
    }

    @NotNull
    public InnerRange getCounterpart() {
        return counterpart;
    }
}
