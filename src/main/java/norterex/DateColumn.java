package norterex;

import org.jetbrains.annotations.NotNull;

/** The author date, in the format of the column context. */
public final class DateColumn extends TableColumnBase {
    @NotNull
    private final ColumnContext context;

    public DateColumn(@NotNull ColumnContext context) {
        super(ColumnTitles.date());
        this.context = context;
    }

    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        return context.getDateFormat().format(((LogEntry) row).getDate());
    }
}
