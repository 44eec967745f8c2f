package norterex;

import org.jetbrains.annotations.Nullable;

/** Work-tree state of a file compared with its index entry. */
public enum SnapshotValue {
    /** Not determined yet. */
    UNINITIALIZED,
    /** The work tree matches the index. */
    CLEAN,
    /** Content, mode or type differs from the index. */
    MODIFIED,
    /** In the index but deleted from the work tree. */
    DELETED,
    /** Neither in the index nor in the work tree: only HEAD has it (a staged removal). */
    MISSING,
    /** In the work tree only (untracked). */
    UNVERSIONED,
    /** In the work tree only and ignored. */
    IGNORED;

    /** True when there is nothing to show for the work tree: clean or ignored. */
    public static boolean isClean(@Nullable SnapshotValue value) {
        return value == CLEAN || value == IGNORED;
    }
}
