package norterex;

import org.jetbrains.annotations.Nullable;

/** The branch a Git-Flow operation is asked to work on instead of HEAD's. */
public final class Selection {
    @Nullable
    private final BranchRef branch;

    public Selection(@Nullable BranchRef branch) {
        this.branch = branch;
    }

    @Nullable
    public BranchRef getBranch() {
        return branch;
    }
}
