package norterex;

import org.jetbrains.annotations.NotNull;

/** The author's name, shortened to fit the column. */
public final class AuthorColumn extends AbstractAuthorColumn {

    public AuthorColumn(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
    }

    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        return ((JournalCommit) row).getAuthor();
    }
}
