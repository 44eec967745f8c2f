/*
 * A table column that shows the shortened commit id of each journal row.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** The abbreviated commit id. */
public final class IdColumn extends TableColumnBase {

    public IdColumn(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
    }

    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        // Each row must be a JournalCommit; any other type throws ClassCastException.
        return CommitIdFormat.toShortString(((JournalCommit) row).getId());
    }
}
