package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a line model holds for one line: the block the line belongs to and, for a paired line of a modification, its inner-line changes. */
public final class LineChange {
    private final ChangeRange range;
    private final List<InnerRange> innerRanges;
    private final int pairedLine;

    public LineChange(@NotNull ChangeRange range) {
        this(range, null, -1);
    }

    public LineChange(@NotNull ChangeRange range, @Nullable List<InnerRange> innerRanges, int pairedLine) {
        this.range = range;
        this.innerRanges = innerRanges;
        this.pairedLine = pairedLine;
    }

    @NotNull
    public ChangeRange getRange() {
        return range;
    }

    public boolean startsAt(@NotNull LineModel model, int line) {
        return line == range.getStart() && line < model.getLineCount();
    }

    public boolean endsAt(@NotNull LineModel model, int line) {
        return line == range.getEnd() - 1 && line < model.getLineCount();
    }

    /** Null when the line has no inner-line changes (it is not a paired line of a modification). */
    @Nullable
    public List<InnerRange> getInnerRanges() {
        return innerRanges;
    }

    public int getPairedLine() {
        return pairedLine;
    }
}
