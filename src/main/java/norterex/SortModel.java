package norterex;

import org.jetbrains.annotations.NotNull;

/** The upward order of the items of a table. */
public interface SortModel {
    int compare(@NotNull Object first, @NotNull Object second);
}
