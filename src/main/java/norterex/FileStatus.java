/*
 * Pairs a path with its StatusEntry and a submodule flag. The type, conflict and index-flag
 * getters forward to the entry, and toString prints the path, the entry and " (submodule)" when
 * the flag is set.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Index state of one path: its StatusEntry (index against HEAD) and whether it is a submodule. */
public final class FileStatus {
    @NotNull
    private final Path path;
    @NotNull
    private final StatusEntry status;
    /**
     * The submodule flag is kept here rather than read from the entry.
     */
    private final boolean submodule;

    public FileStatus(@NotNull Path path, @NotNull StatusEntry status, boolean submodule) {
        this.path = path;
        this.status = status;
        this.submodule = submodule;
    }

    @NotNull
    public StatusEntry getStatus() {
        return status;
    }

    @NotNull
    public ChangeType getType() {
        return status.getType();
    }

    @Nullable
    public ConflictType getConflictType() {
        return status.getConflictType();
    }

    public boolean isSubmodule() {
        return submodule;
    }

    public boolean isAssumeUnchanged() {
        return status.isAssumeUnchanged();
    }

    public boolean isSkipWorktree() {
        return status.isSkipWorktree();
    }

    @Override
    public String toString() {
        return path + ": " + status + (submodule ? " (submodule)" : "");
    }
}
