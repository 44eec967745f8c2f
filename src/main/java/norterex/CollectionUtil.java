package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtil {

    /** Whether every element of subset is also in set. */
    public static boolean isSubset(@NotNull Set<?> subset, @NotNull Set<?> set) {
        return set.containsAll(subset);
    }

    /** A new sorted list; the collection is left as it is. */
    @NotNull
    public static <T> List<T> sorted(@NotNull Collection<? extends T> collection, @NotNull Comparator<? super T> comparator) {
        final List<T> list = new ArrayList<>(collection);
        list.sort(comparator);
        return list;
    }
}
