package norterex;

import org.jetbrains.annotations.NotNull;

/** Which items of a table are shown. */
public interface ItemFilter {
    boolean accept(@NotNull Object item);
}
