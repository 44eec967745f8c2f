package norterex;

import org.jetbrains.annotations.NotNull;

/** The columns of an item table and the text of each item in them. */
public interface DataModel {
    int getColumnCount();

    @NotNull String getColumnTitle(int column);

    @NotNull String getText(@NotNull Object item, int column);
}
