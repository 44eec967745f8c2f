package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.TextAbbreviator;

/**
 * A column of a table, known by its id. Its cell texts that do not fit are shortened by its
 * abbreviator, if it has one. Widths count characters.
 */
public abstract class TableColumnBase {
    private final String id;
    private TextAbbreviator abbreviator;

    protected TableColumnBase(@NotNull String id) {
        this.id = id;
    }

    public @NotNull String getId() {
        return id;
    }

    public void setAbbreviator(@Nullable TextAbbreviator abbreviator) {
        this.abbreviator = abbreviator;
    }

    /**
     * The cell text of one row.
     */
    public abstract @NotNull String getText(@NotNull Object row);

    /**
     * The cell text, shortened through the abbreviator when there is one and the text is longer
     * than availableChars.
     */
    public @NotNull String getText(@NotNull Object row, int availableChars) {
        String text = getText(row);
        return abbreviator != null ? abbreviator.fit(text, availableChars) : text;
    }
}
