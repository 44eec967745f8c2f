package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

/** What the journal columns share: the date format, from the preference journal.dateFormat. */
public final class ColumnContext {
    @NotNull
    private final String datePattern;

    public ColumnContext() {
        this(Preferences.getString("journal.dateFormat", "yyyy-MM-dd HH:mm"));
    }

    public ColumnContext(@NotNull String datePattern) {
        this.datePattern = datePattern;
    }

    /** A new format on each call, since DateFormat is not thread-safe. */
    @NotNull
    public DateFormat getDateFormat() {
        return new SimpleDateFormat(datePattern);
    }
}
