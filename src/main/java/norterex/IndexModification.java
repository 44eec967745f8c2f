/*
 * Aliases ModificationType constants for the index walk under the same names; each field is the
 * identical constant, so == comparisons give the same result whichever name is used.
 */
package norterex;

/** ModificationType under the names the index walk uses. */
public final class IndexModification {
    public static final ModificationType unchanged = ModificationType.unchanged;
    public static final ModificationType added = ModificationType.added;
    public static final ModificationType intentToAdd = ModificationType.intentToAdd;
    public static final ModificationType removed = ModificationType.removed;
    public static final ModificationType modified = ModificationType.modified;
}
