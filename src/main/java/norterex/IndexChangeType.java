/*
 * Aliases ChangeType constants under the names the index walk uses; CONFLICT is the only alias
 * whose name differs, since it maps to ChangeType.CONFLICTED.
 */
package norterex;

/** ChangeType under the names the index walk uses. */
public final class IndexChangeType {
    public static final ChangeType CONFLICT = ChangeType.CONFLICTED;
    public static final ChangeType MODIFIED = ChangeType.MODIFIED;
    public static final ChangeType ADDED = ChangeType.ADDED;
    public static final ChangeType INTENT_TO_ADD = ChangeType.INTENT_TO_ADD;
    public static final ChangeType REMOVED = ChangeType.REMOVED;
    public static final ChangeType UNCHANGED = ChangeType.UNCHANGED;
}
