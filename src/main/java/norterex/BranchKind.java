package norterex;

/** Which of the displayed branches a journal commit belongs to. */
public enum BranchKind {
    /** Only on the local branch. */
    AHEAD,
    /** Only on the remote branch, and rewritten locally (same author, date and message). */
    BEHIND,
    /** Only on the remote branch. */
    INCOMING,
    /** Only on the auxiliary branch. */
    AUXILIARY,
    /** On at least two of the displayed branches. */
    COMMON
}
