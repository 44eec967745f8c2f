/*
 * Maps each combination of present index stages to a ConflictType. For example, when only base and
 * ours are present, they deleted the file, so BASE_OURS is DELETED_BY_THEM.
 */
package norterex;

/** The conflict kinds named after the index stages present (base = 1, ours = 2, theirs = 3). */
public final class ConflictStages {
    public static final ConflictType BASE_OURS_THEIRS = ConflictType.BOTH_MODIFIED;
    public static final ConflictType BASE_OURS = ConflictType.DELETED_BY_THEM;
    public static final ConflictType BASE_THEIRS = ConflictType.DELETED_BY_US;
    public static final ConflictType BASE = ConflictType.BOTH_DELETED;
    public static final ConflictType OURS_THEIRS = ConflictType.BOTH_ADDED;
    public static final ConflictType OURS = ConflictType.ADDED_BY_US;
    public static final ConflictType THEIRS = ConflictType.ADDED_BY_THEM;
}
