/*
 * Reads at most HistoryWindow.maxRows() entries of HEAD's reflog through the log command and shows
 * them in a HistoryWindow titled after the repository directory. Each entry becomes one row with
 * the columns listed in COLUMNS.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.ReflogEntry;
import org.jetbrains.annotations.NotNull;

/**
 * "Reflog": where HEAD pointed to, newest first, with the command that moved it (commit, checkout,
 * reset, rebase...), so commits that no branch holds any more can be found again.
 */
public final class ReflogAction extends RepositoryAction {
    private static final String[] COLUMNS = {"Entry", "ID", "Date", "Author", "Action"};

    public ReflogAction(@NotNull RepositoryState root, @NotNull BranchView view) {
        super("Reflog", root, view);
        setTooltip("Show where HEAD pointed to, newest first.");
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        HistoryWindow.load(view, root, repository, "Reflog - " + repository.getDirectory().getName(), null, COLUMNS, "HEAD has no reflog.", false, git -> {
            List<HistoryWindow.Row> rows = new ArrayList<>();
            // The entry order sets the index i used in the row names below, so the first entry
            // returned becomes HEAD@{0}.
            List<ReflogEntry> entries = git.newLogCommand().getReflog("HEAD", HistoryWindow.maxRows());
            for (int i = 0; i < entries.size(); i++) {
                ReflogEntry entry = entries.get(i);
                PersonIdent who = entry.getWho();
                String id = entry.getNewId().name();
                // Names follow git's HEAD@{n} form using the list index, and the ID column shows
                // the short prefix of the new id. A new id equal to ObjectId.zeroId() gives the
                // row a null id, so that row carries no commit.
                rows.add(new HistoryWindow.Row(new String[] {"HEAD@{" + i + "}", id.substring(0, CommitIdFormat.SHORT_LENGTH),
                        HistoryWindow.date(who.getWhenAsInstant()), who.getName(), entry.getComment()}, entry.getNewId().equals(ObjectId.zeroId()) ? null : id));
            }
            return rows;
        });
    }
}
