package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The ranges of one walk and the HEAD commit it compares the index with (null on an unborn branch). */
public final class RangeSpec {
    @NotNull
    private final PathRanges ranges;
    @Nullable
    private final ObjectId baseRef;

    public RangeSpec(@NotNull PathRanges ranges, @Nullable ObjectId baseRef) {
        this.ranges = ranges;
        this.baseRef = baseRef;
    }

    @NotNull
    public PathRanges getRanges() {
        return ranges;
    }

    @Override
    public String toString() {
        return ranges + "@" + (baseRef != null ? baseRef.name() : "<unborn>");
    }
}
