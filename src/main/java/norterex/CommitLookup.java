package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The commits an (abbreviated) id stands for: none, one, or several when it is ambiguous. */
public final class CommitLookup {
    @NotNull
    private final List<CommitId> commits;

    public CommitLookup(@NotNull List<CommitId> commits) {
        this.commits = Collections.unmodifiableList(commits);
    }

    @NotNull
    public List<CommitId> getCommits() {
        return commits;
    }

    /** The first commit found; fails when there is none. */
    @NotNull
    public CommitId getFirst() {
        if (commits.isEmpty()) {
            throw new IllegalStateException("No commit found");
        }
        return commits.get(0);
    }
}
