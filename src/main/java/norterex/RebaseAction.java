/*
 * Offers a rebase of the checked-out branch onto a target resolved by MergeAction from the
 * Branches view or the Journal selection. The action is enabled only when the repository is SAFE
 * and the target is not HEAD. It asks for confirmation, then runs the rebase in a GitTask.
 * getBranchToRebase serves the opposite direction, choosing a local branch other than HEAD to
 * rebase onto HEAD.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Rebase HEAD To: replays the commits of the checked-out branch onto the branch selected in the
 * Branches view or the commit selected in the Journal (when that view is active).
 */
public final class RebaseAction extends RepositoryAction {

    public RebaseAction(@NotNull RepositoryState root, @NotNull ViewState model, @NotNull BranchStore branches, @NotNull ScanSession session,
                        @NotNull BranchView view, @NotNull DialogContext dialogs) {
        super(RebaseStrings.getRebaseHeadToTitle(), root, view);
        setTooltip(RebaseTexts.tooltip());
        // canApply depends on the selected Journal commit, so each selection change re-evaluates
        // the enabled state.
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        ScanRepository repository = root.getRepository();
        // SAFE means no merge, rebase, cherry-pick or similar operation is in progress, so a
        // rebase is not offered on top of one.
        if (MergeAction.getState(repository) != org.eclipse.jgit.lib.RepositoryState.SAFE) {
            return false;
        }
        MergeAction.Target target = MergeAction.getTarget(root, view, false);
        if (target == null) {
            return false;
        }
        // A commit target is rejected when it is HEAD's commit, and a branch target when it is the
        // checked-out branch, because rebasing onto itself would do nothing.
        return target.commit() != null ? !target.commit().isHeadCommit() : !target.ref().equals(BranchAction.getHead(repository));
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        MergeAction.Target target = MergeAction.getTarget(root, view, false);
        // The selection may have changed since canApply, so the repository and target are resolved
        // again, and the method stops silently if either is missing.
        if (repository == null || target == null) {
            return;
        }
        BranchRef head = BranchAction.getHead(repository);
        // For example, branch main gives "'main'" in the question; a detached HEAD is named as
        // such.
        String branch = head != null ? "'" + head.getShortName() + "'" : "the detached HEAD";
        if (!new ConfirmationDialog(RebaseStrings.getRebaseTitle(), "Rebase " + branch + " onto " + target.label() + "?",
                "The commits of " + branch + " that " + target.label() + " lacks are applied on top of it, one by one; "
                        + "on a conflict the rebase stops until you continue, skip or abort it.",
                RebaseStrings.getRebaseName(), false, null, view.getUi()).open()) {
            return;
        }
        GitTask.run(view, RebaseStrings.getRebaseName(), repository, git -> {
            // Rebases HEAD onto target.revision() without --onto and discards command output
            // through CommandListener.NONE.
            git.newRebaseCommand().rebase(target.revision(), null, CommandListener.NONE);
            return null;
        });
    }

    /**
     * The local branch a Rebase to HEAD rebases: the one selected in the Branches view, or one
     * pointing at the commit selected in the Journal; never the checked-out branch.
     */
    @Nullable
    static BranchRef getBranchToRebase(@NotNull RepositoryState root, @NotNull BranchView view) {
        // HEAD is read first, so the checked-out branch can be excluded from both kinds of target.
        BranchRef head = BranchAction.getHead(root.getRepository());
        MergeAction.Target target = MergeAction.getTarget(root, view, false);
        if (target == null) {
            return null;
        }
        if (target.ref() != null) {
            // A selected branch qualifies only if it is local and not checked out; a remote or
            // HEAD branch gives null.
            return target.ref().isLocal() && !target.ref().equals(head) ? target.ref() : null;
        }
        // For a commit target, the first local ref other than HEAD in getRefs order wins. For
        // example, if the commit carries main (HEAD) and topic, topic is returned.
        for (BranchRef ref : target.commit().getRefs()) {
            if (ref.isLocal() && !ref.equals(head)) {
                return ref;
            }
        }
        return null;
    }
}
