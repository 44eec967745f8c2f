package norterex;

import org.jetbrains.annotations.NotNull;

/** Where a new branch starts: a branch, tag or commit, as git takes it. */
public final class StartPoint {
    @NotNull
    private final String ref;

    public StartPoint(@NotNull String ref) {
        this.ref = ref;
    }

    @NotNull
    public static StartPoint of(@NotNull BranchRef branch) {
        return new StartPoint(branch.getShortName());
    }

    @NotNull
    public static StartPoint of(@NotNull CommitId commit) {
        return new StartPoint(commit.asString());
    }

    @NotNull
    public String getRef() {
        return ref;
    }

    @Override
    public String toString() {
        return ref;
    }
}
