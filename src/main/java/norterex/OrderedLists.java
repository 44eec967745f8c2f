/*
 * Inserts into a list already sorted by the comparator, placing the item after every element that
 * compares equal; with unique set, an item equal to one present is refused and false is returned.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Lists kept sorted by a comparator. */
public final class OrderedLists {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean insert(@NotNull List list, @NotNull Object item, @NotNull Comparator comparator, boolean unique) {
        int low = 0;
        int high = list.size();
        boolean found = false;
        while (low < high) {
            int middle = (low + high) >>> 1;
            int result = comparator.compare(list.get(middle), item);
            // Equal elements move low past them: in [1, 2, 2, 3], inserting 2 ends with low 3;
            // since low-1 was the last middle visited, any equal element sets found.
            if (result <= 0) {
                found |= result == 0;
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        if (unique && found) {
            return false;
        }
        list.add(low, item);
        return true;
    }
}
