/*
 * Enables editing only when the repository is in a safe state and either exactly one unrestricted
 * journal commit is selected, or nothing is selected and HEAD exists. With one selected commit,
 * execute asks the journal to confirm changing a pushed commit and then runs the edit dialog built
 * in the constructor. With nothing selected, it looks for the head commit among the journal's
 * commits, asks for the same confirmation when one is found, and starts the reword flow.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Edit Commit Message: edits the message of the commit selected in the Journal, or of the last
 * commit when none is selected. The last commit is amended; an older one is rewritten with the
 * commits after it. A commit that is already pushed is only changed after the user confirmed.
 */
public final class CommitMessageAction extends RepositoryAction {
    @NotNull
    private final CommitJournalPanel journal;
    @NotNull
    private final ProjectContext repository;
    @NotNull
    private final DialogContext dialogs;
    @NotNull
    private final ViewState model;
    @NotNull
    private final EditCommitMessageDialog dialog;

    public CommitMessageAction(@NotNull RepositoryState root, @NotNull BranchView view, @NotNull CommitJournalPanel journal, @NotNull ProjectContext repository,
                               @NotNull DialogContext dialogs, @NotNull HistoryModel history, @NotNull ViewState model, @NotNull UiContext uiContext) {
        super("Edit Commit Message", root, view);
        this.journal = journal;
        this.repository = repository;
        this.dialogs = dialogs;
        this.model = model;
        this.dialog = new EditCommitMessageDialog(root, view, journal, repository, dialogs, model, model, uiContext);
        setTooltip("Edit the message of the selected commit.");
        // Each selection change re-runs updateState, so whether the action is enabled follows
        // canApply.
        journal.addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        // Any state other than SAFE, such as a merge or rebase in progress, disables the action.
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(root.getRepository());
        if (state != org.eclipse.jgit.lib.RepositoryState.SAFE) {
            return false;
        }
        List<JournalCommit> selected = journal.getSelectedCommits();
        if (selected.isEmpty()) {
            // With nothing selected the action targets HEAD, so the repository needs a head
            // commit.
            return MergeAction.hasHead(root.getRepository());
        }
        return selected.size() == 1 && selected.get(0).getModifyRestriction() == null;
    }

    @Override
    protected void execute() {
        List<JournalCommit> selected = journal.getSelectedCommits();
        if (selected.size() == 1) {
            JournalCommit commit = selected.get(0);
            journal.confirmModifyPushed(List.of(new Pair(commit, false)), () -> dialog.execute());
            return;
        }
        ScanRepository project = root.getRepository();
        // Several selected commits or a missing repository end here without any change.
        if (!selected.isEmpty() || project == null) {
            return;
        }
        JournalCommit head = null;
        // The loop keeps the last commit marked as head. When no commit is marked, reword starts
        // without asking about a pushed commit.
        for (JournalCommit commit : journal.getCommits()) {
            if (commit.isHeadCommit()) {
                head = commit;
            }
        }
        Runnable reword = () -> RewordAction.start(project, journal, repository, model, dialogs);
        if (head != null) {
            journal.confirmModifyPushed(List.of(new Pair(head, false)), reword);
        } else {
            reword.run();
        }
    }
}
