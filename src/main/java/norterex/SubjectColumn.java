/*
 * A table column that shows each commit's subject line.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** The first line of the commit message. */
public final class SubjectColumn extends TableColumnBase {

    public SubjectColumn(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
    }

    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        // Rows are cast to JournalCommit, so any other row type throws ClassCastException.
        return ((JournalCommit) row).getSubject();
    }
}
