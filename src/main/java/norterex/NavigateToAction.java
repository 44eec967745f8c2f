/*
 * Asks for a revision text, resolves it to a commit id with JGit and selects that commit in the
 * log window's journal. An error dialog appears when the text names no commit, or when the journal
 * cannot select the commit.
 */
package norterex;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Go to Commit": asks for a revision (commit id, branch, tag, "HEAD~2"...) and selects its commit
 * in the journal.
 */
public final class NavigateToAction extends RepositoryAction {

    public NavigateToAction(@Nullable ProjectContext projectModel, @NotNull RepositoryState root, @NotNull BranchView view) {
        super(NavigationStrings.getSecondaryNavigationTitle(), root, view);
        setTooltip("Select the commit of a revision in the journal.");
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        UiContext ui = LogWindow.uiOf(root, view);
        String revision = new TextInputDialog("Go to Commit", "Select the commit of a revision: a commit id, branch, tag or expression like HEAD~2.",
                "Revision:", "", text -> text.isEmpty() ? "Enter a revision." : null, ui).ask();
        if (revision == null) {
            return;
        }
        ObjectId commit;
        try (org.eclipse.jgit.lib.Repository git = repository.openGit()) {
            // Appending ^{commit} peels a tag to the commit it points at. resolve then returns
            // null for a revision that names a tree or a blob, for example.
            commit = git.resolve(revision + "^{commit}");
        } catch (IOException | RuntimeException e) {
            // Read failures and runtime exceptions from resolve are treated like a revision that
            // names nothing, so both lead to the same error dialog.
            commit = null;
        }
        if (commit == null) {
            MessageDialogs.showError("Go to Commit", "'" + revision + "' names no commit of this repository.", null, true, ui).open(DialogListener.DUMMY);
            return;
        }
        Set<String> ids = new HashSet<>();
        ids.add(commit.name());
        // A false result means the journal could not select the commit; it gets its own message
        // with the short id and the typed revision.
        if (!HistoryWindow.selectInJournal(LogWindow.journalOf(root, view), ids)) {
            MessageDialogs.showError("Go to Commit", "The journal doesn't show commit " + commit.abbreviate(CommitIdFormat.SHORT_LENGTH).name()
                    + " of '" + revision + "'.", null, true, ui).open(DialogListener.DUMMY);
        }
    }
}
