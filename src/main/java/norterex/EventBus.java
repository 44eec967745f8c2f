package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Hands out the current Git-Flow state of a repository to the pages that show it. */
public final class EventBus {
    @NotNull
    private final RepoAccess access;

    public EventBus(@NotNull RepoAccess access) {
        this.access = access;
    }

    /** The Git-Flow configuration as it is now, null when the repository has none. */
    @Nullable
    public BranchSet getState() {
        try (JGitRepository repository = access.open()) {
            return BranchSet.create(repository, null);
        }
    }
}
