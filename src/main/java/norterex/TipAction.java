package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Squash Commits: joins two commits of the checked-out branch selected in the Journal (or the one
 * selected with its parent) into one, whose message the user edits; the newer commit moves onto
 * the older one. Pushed commits are only changed after the user confirmed.
 */
public final class TipAction extends RepositoryAction {
    @NotNull
    private final CommitJournalPanel journal;

    public TipAction(@NotNull RepositoryState root, @NotNull BranchView view, @NotNull CommitJournalPanel journal, @NotNull DialogContext dialogs,
                     @NotNull ViewState model, @NotNull UiContext uiContext) {
        super("Squash Commits", root, view);
        this.journal = journal;
        setTooltip("Join the selected commits into one.");
        journal.addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        return getPair() != null && MergeAction.getState(root.getRepository()) == org.eclipse.jgit.lib.RepositoryState.SAFE;
    }

    @Override
    protected void execute() {
        JournalCommit[] pair = getPair();
        if (pair != null) {
            journal.updatePair(pair[0], pair[1], false, true, success -> view.getWindow().rescan(view.getWindow().getScanOptions(), false));
        }
    }

    /**
     * The newer and the older commit to join, or null when the selection can't be squashed.
     */
    @Nullable
    private JournalCommit[] getPair() {
        List<JournalCommit> selected = journal.getSelectedCommits();
        JournalCommit newer;
        JournalCommit older;
        if (selected.size() == 2) {
            newer = selected.get(0);
            older = selected.get(1);
        } else if (selected.size() == 1 && !selected.get(0).getParents().isEmpty()) {
            newer = selected.get(0);
            older = selected.get(0).getParents().get(0);
        } else {
            return null;
        }
        if (newer.getModifyRestriction() != null || older.getModifyRestriction() != null) {
            return null;
        }
        return new JournalCommit[] {newer, older};
    }
}
