package norterex;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.Nullable;

/** How an inner-line range is drawn: a non-empty range is filled with its color and framed with its outline; an empty range is drawn as a thin bar in its color where the other side's text is missing. */
public final class RangeStyle {
    private final int start;
    private final int end;
    private final Color color;
    private final Color outline;

    public RangeStyle(int start, int end, @Nullable Color color, @Nullable Color outline) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.outline = outline;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isEmpty() {
        return start == end;
    }

    @Nullable
    public Color getColor() {
        return color;
    }

    @Nullable
    public Color getOutline() {
        return outline;
    }
}
