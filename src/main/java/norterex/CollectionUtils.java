package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtils {

    /** A new set of the elements; later changes of the collection don't reach it. */
    @NotNull
    public static <T> Set<T> toSet(@NotNull Collection<? extends T> collection) {
        return new HashSet<>(collection);
    }
}
