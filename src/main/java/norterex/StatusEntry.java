/*
 * Immutable status record for one path, holding the change type, object id, file mode, conflict
 * kind and the assume-unchanged and skip-worktree flags, built by RepositoryStatus.toEntry. Only
 * the type is required, and the other references may be null.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public class StatusEntry {

    private final ChangeType type;
    private final ObjectId id;
    private final FileMode fileMode;
    private final ConflictType conflictType;
    private final boolean assumeUnchanged;
    private final boolean skipWorktree;

    public StatusEntry(ChangeType type, ObjectId id, FileMode fileMode, ConflictType conflictType, boolean assumeUnchanged,
                       boolean skipWorktree) {
        // A null type is rejected with IllegalArgumentException naming argument 0, so getType can
        // keep its @NotNull promise.
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.type = type;
        this.id = id;
        this.fileMode = fileMode;
        this.conflictType = conflictType;
        this.assumeUnchanged = assumeUnchanged;
        this.skipWorktree = skipWorktree;
    }

    @Override
    public String toString() {
        // Leaves out the conflict type and both flags.
        return "type=" + type + " id=" + id + " fileMode=" + fileMode;
    }

    @NotNull
    public ChangeType getType() {
        return type;
    }

    public ConflictType getConflictType() {
        return conflictType;
    }

    public ObjectId getId() {
        return id;
    }

    public boolean isAssumeUnchanged() {
        return assumeUnchanged;
    }

    public boolean isSkipWorktree() {
        return skipWorktree;
    }

}
