/*
 * Enabled only while commits are selected in the Journal and the repository is in JGit's SAFE
 * state, and it re-checks this on every Journal selection change. On execute it orders the commit
 * ids, asks for confirmation, then runs a single revert or cherry-pick command over the whole list
 * inside a GitTask.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Cherry-Pick, or with revert Revert: applies the changes of the commits selected in the Journal
 * onto the checked-out branch (oldest first), or undoes them (newest first), each as a new commit.
 */
public final class CherryPickCommitsAction extends RepositoryAction {
    private final boolean revert;

    private CherryPickCommitsAction(@NotNull String title, @NotNull String tooltip, @NotNull RepositoryState root, @NotNull BranchView view, boolean revert) {
        super(title, root, view);
        this.revert = revert;
        setTooltip(tooltip);
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    @NotNull
    public static CherryPickCommitsAction createCherryPick(@NotNull RepositoryState root, @NotNull BranchView view) {
        return new CherryPickCommitsAction(CherryPickStrings.getTitle(), CherryPickStrings.getDescription(), root, view, false);
    }

    @NotNull
    public static CherryPickCommitsAction createRevert(@NotNull RepositoryState root, @NotNull BranchView view) {
        return new CherryPickCommitsAction(RevertStrings.getTitle(), RevertStrings.getDescription(), root, view, true);
    }

    @Override
    protected boolean canApply() {
        List<JournalCommit> commits = MergeAction.getSelectedCommits(view);
        // Fully qualified because RepositoryState in this package is the action's own root type.
        // SAFE rules out a merge, rebase or similar operation in progress.
        if (commits.isEmpty() || MergeAction.getState(root.getRepository()) != org.eclipse.jgit.lib.RepositoryState.SAFE) {
            return false;
        }
        for (JournalCommit commit : commits) {
            // A commit of the checked-out branch can't be picked again; any commit can be reverted.
            if (!revert && commit.isHeadCommit()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        List<JournalCommit> selected = MergeAction.getSelectedCommits(view);
        // Checks for a missing repository or an empty selection again at the moment of execution.
        if (repository == null || selected.isEmpty()) {
            return;
        }
        // The Journal lists the newest commit first.
        List<String> commits = new ArrayList<>();
        // For example, a selection of C3, C2, C1 becomes C1, C2, C3 for cherry-pick, because each
        // id is inserted at the front; for revert it stays C3, C2, C1.
        for (JournalCommit commit : selected) {
            if (revert) {
                commits.add(commit.getId().asString());
            } else {
                commits.add(0, commit.getId().asString());
            }
        }
        // A single commit is named by its short id and subject, and several by their count, as in
        // "Cherry-pick 3 commits?".
        String what = selected.size() == 1 ? "commit " + CommitIdFormat.toShortString(selected.get(0).getId()) + " '" + selected.get(0).getSubject() + "'"
                : selected.size() + " commits";
        if (!new ConfirmationDialog(getTitle(), (revert ? "Revert " : "Cherry-pick ") + what + "?",
                revert ? "A new commit undoes the changes of each." : "The changes of each are applied onto the checked-out branch as a new commit.",
                getTitle(), false, null, view.getUi()).open()) {
            return;
        }
        // Both commands receive the full list at once; the lambda returns null because no result
        // is needed.
        GitTask.run(view, getTitle(), repository, git -> {
            if (revert) {
                git.newRevertCommand().revert(commits, false, CommandListener.NONE);
            } else {
                git.newCherryPickCommand().cherryPick(commits, false, CommandListener.NONE);
            }
            return null;
        });
    }
}
