package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitIds {

    /** The CommitId of a JGit id; null for null. */
    @Nullable
    public static CommitId of(@Nullable AnyObjectId id) {
        return id != null ? CommitId.of(id) : null;
    }

    @NotNull
    public static CommitRef fromObjectId(@NotNull AnyObjectId id) {
        return new CommitRef(id);
    }
}
