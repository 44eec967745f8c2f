package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Further data of the items of a table, shown on demand. */
public interface DataProvider {
    @Nullable String getToolTipText(@NotNull Object item);
}
