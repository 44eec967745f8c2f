/*
 * Fixed set of file change kinds, each with a display label, a one-character symbol and a
 * sequential index. The constructor is private, so the six constants are the only instances and
 * callers compare them by identity.
 */
package norterex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ChangeType {

    public static final ChangeType CONFLICTED = new ChangeType("Conflicted", 'C');
    public static final ChangeType REMOVED = new ChangeType("Removed", 'R');
    public static final ChangeType ADDED = new ChangeType("Added", 'A');
    public static final ChangeType INTENT_TO_ADD = new ChangeType("Intent to add", 'a');
    public static final ChangeType MODIFIED = new ChangeType("Modified", 'M');
    public static final ChangeType UNCHANGED = new ChangeType("Unchanged", ' ');

    /**
     * Has no initializer, so it is still 0 when the first constant is built; indexes run 0 to 5 in
     * declaration order, with CONFLICTED at 0 and UNCHANGED at 5.
     */
    private static int nextIndex;

    private final String label;
    private final char symbol;
    private final int index;

    private ChangeType(String label, char symbol) {
        this.label = label;
        this.symbol = symbol;
        this.index = nextIndex++;
    }

    @Override
    public String toString() {
        return label;
    }

    public char getSymbol() {
        return symbol;
    }

    public int getIndex() {
        return index;
    }

    /**
     * False for null, UNCHANGED and INTENT_TO_ADD; every other constant counts as a real change.
     */
    public static boolean isRealChange(ChangeType changeType) {
        return changeType != null &&
                changeType != UNCHANGED &&
                changeType != INTENT_TO_ADD;
    }

    /**
     * Returns a new mutable HashSet on each call, so duplicate arguments collapse into one.
     */
    public static Set<ChangeType> setOf(ChangeType... changeTypes) {
        Set<ChangeType> set = new HashSet<>();
        set.addAll(Arrays.asList(changeTypes));
        return set;
    }

}
