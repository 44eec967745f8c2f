/*
 * Base for table columns identified by an id, whose subclasses supply each row's full cell text;
 * an optional abbreviator can shorten that text to fit a given number of characters.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.TextAbbreviator;

/** A column of a table, known by its id. */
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

    /** The cell text of one row. */
    public abstract @NotNull String getText(@NotNull Object row);

    /**
     * Without an abbreviator the full text is returned whatever availableChars is; passing null to
     * setAbbreviator removes one.
     */
    public @NotNull String getText(@NotNull Object row, int availableChars) {
        String text = getText(row);
        return abbreviator != null ? abbreviator.fit(text, availableChars) : text;
    }
}
