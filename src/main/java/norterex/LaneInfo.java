package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Marks a commit on the first-parent line of a displayed branch tip. */
public final class LaneInfo {
    @Nullable
    private final BranchRef branch;
    @NotNull
    private final BranchKind kind;

    public LaneInfo(@Nullable BranchRef branch, @NotNull BranchKind kind) {
        this.branch = branch;
        this.kind = kind;
    }

    /** Null for the line of a detached HEAD. */
    @Nullable
    public BranchRef getBranch() {
        return branch;
    }

    @NotNull
    public BranchKind getKind() {
        return kind;
    }
}
