/*
 * Fixed set of seven merge-conflict kinds, each pairing a readable description, returned by
 * toString, with an integer code. The constructor is private, so the constants are the only
 * instances.
 */
package norterex;

public final class ConflictType {

    public static final ConflictType BOTH_ADDED = new ConflictType("Both added", 9);
    public static final ConflictType ADDED_BY_US = new ConflictType("Added by us", 6);
    public static final ConflictType ADDED_BY_THEM = new ConflictType("Added by them", 7);
    public static final ConflictType BOTH_DELETED = new ConflictType("Both deleted", 1);
    public static final ConflictType DELETED_BY_THEM = new ConflictType("Deleted by them", 10);
    public static final ConflictType DELETED_BY_US = new ConflictType("Deleted by us", 8);
    public static final ConflictType BOTH_MODIFIED = new ConflictType("Both modified", 0);

    private final String description;
    /**
     * Codes do not follow declaration order; BOTH_MODIFIED has 0, BOTH_DELETED has 1 and
     * DELETED_BY_THEM has 10.
     */
    private final int code;

    private ConflictType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    @Override
    public String toString() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
