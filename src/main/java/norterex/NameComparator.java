/*
 * Compares two paths one pair of segments at a time and returns at the first pair that differs.
 * When one path is a prefix of the other, the shorter one sorts first.
 */
package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Display order of paths: segment by segment, names case-insensitively first, then by case. */
public final class NameComparator implements Comparator<Path> {
    public static final NameComparator INSTANCE = new NameComparator();

    private NameComparator() {
    }

    @Override
    public int compare(@NotNull Path a, @NotNull Path b) {
        String[] first = a.getSegments();
        String[] second = b.getSegments();
        for (int i = 0; i < Math.min(first.length, second.length); i++) {
            int order = String.CASE_INSENSITIVE_ORDER.compare(first[i], second[i]);
            if (order == 0) {
                // Only names that are equal ignoring case reach this step; for example "Foo" and
                // "foo" tie above, and compareTo then puts "Foo" first because upper-case letters
                // have lower code points.
                order = first[i].compareTo(second[i]);
            }
            if (order != 0) {
                return order;
            }
        }
        // All shared segments are equal, so length decides: a/b sorts before a/b/c.
        return Integer.compare(first.length, second.length);
    }
}
