package norterex;

import org.jetbrains.annotations.Nullable;

/** Work-tree state of a submodule (gitlink) entry. */
public enum LinkState {
    /** The directory exists but holds no checked-out repository. */
    UNINITIALIZED,
    /** The directory is missing. */
    MISSING,
    /** Checked out at the commit the index records. */
    UNCHANGED,
    /** Checked out at another commit. */
    MODIFIED;

    /** True when the submodule is checked out, so it can be scanned. */
    public static boolean isActive(@Nullable LinkState state) {
        return state == UNCHANGED || state == MODIFIED;
    }

    public static boolean isUnchanged(@Nullable LinkState state, boolean uninitializedUnchanged) {
        return state == UNCHANGED || uninitializedUnchanged && state == UNINITIALIZED;
    }
}
