/*
 * A value pairing a repository's id with the branch followed in it. Two instances are equal when
 * both the repository id and the branch are equal, and a null branch (detached HEAD) equals only
 * another null. Instances come only from the of factory, which keeps just the repository's id.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A repository together with the local branch the journal follows in it. */
public final class TrackedBranch {
    @NotNull
    private final String repositoryId;
    @Nullable
    private final BranchRef branch;

    private TrackedBranch(@NotNull String repositoryId, @Nullable BranchRef branch) {
        this.repositoryId = repositoryId;
        this.branch = branch;
    }

    /** branch is null for a detached HEAD. */
    @NotNull
    public static TrackedBranch of(@NotNull Repository repository, @Nullable BranchRef branch) {
        return new TrackedBranch(repository.getId(), branch);
    }

    @Nullable
    public BranchRef getBranch() {
        return branch;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TrackedBranch)) {
            return false;
        }
        final TrackedBranch other = (TrackedBranch) obj;
        return repositoryId.equals(other.repositoryId) && Objects.equals(branch, other.branch);
    }

    @Override
    public int hashCode() {
        // Hashes the same two parts equals compares; a null branch contributes zero through
        // Objects.hashCode.
        return repositoryId.hashCode() * 31 + Objects.hashCode(branch);
    }

    @Override
    public String toString() {
        // A null branch prints as "null", so a detached HEAD in repository "r1" gives "r1:null".
        return repositoryId + ":" + branch;
    }
}
