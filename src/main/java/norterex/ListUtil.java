package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ListUtil {

    /** Removes every element equal to the value. */
    public static <T> void removeAll(@NotNull List<T> list, T value) {
        list.removeIf(element -> Objects.equals(element, value));
    }

    /** An unmodifiable copy, unaffected by later changes of the list. */
    public static <T> @NotNull List<T> unmodifiableCopy(@NotNull List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
