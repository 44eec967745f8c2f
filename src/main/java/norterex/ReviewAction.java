/*
 * Toolbar action that rebases the selected local branch onto the commit HEAD points at now.
 * canApply requires a SAFE repository state, a HEAD and a branch to rebase, and is rechecked
 * whenever the Journal selection changes. execute asks for confirmation, then runs the rebase in a
 * GitTask.
 */
package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Rebase to HEAD: checks out the selected local branch and replays its commits onto the commit
 * that was checked out before.
 */
public final class ReviewAction extends RepositoryAction {

    public ReviewAction(@NotNull RepositoryState root, @NotNull BranchStore branches, @NotNull BranchView view, @NotNull ScanSession session) {
        super(RebaseStrings.getRebaseToHeadTitle(), root, view);
        setTooltip("Apply the commits of the selected branch to HEAD.");
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        return MergeAction.getState(root.getRepository()) == org.eclipse.jgit.lib.RepositoryState.SAFE
                && MergeAction.hasHead(root.getRepository()) && RebaseAction.getBranchToRebase(root, view) != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        BranchRef branch = RebaseAction.getBranchToRebase(root, view);
        // HEAD is resolved to a commit id first, because checking out the branch during the rebase
        // moves HEAD to that branch.
        ObjectId head = BranchAction.read(repository, repo -> repo.resolve(Constants.HEAD));
        if (repository == null || branch == null || head == null) {
            return;
        }
        BranchRef current = BranchAction.getHead(repository);
        // A detached HEAD shows as HEAD in the dialog.
        String onto = current != null ? "'" + current.getShortName() + "'" : "HEAD";
        if (!new ConfirmationDialog(RebaseStrings.getRebaseTitle(), "Rebase '" + branch.getShortName() + "' onto " + onto + "?",
                "'" + branch.getShortName() + "' is checked out and its commits that " + onto + " lacks are applied on top of it, one by one; "
                        + "on a conflict the rebase stops until you continue, skip or abort it.",
                RebaseStrings.getRebaseName(), false, null, view.getUi()).open()) {
            return;
        }
        GitTask.run(view, RebaseStrings.getRebaseName(), repository, git -> {
            // The id, not the name HEAD, is the new base, so it still names the earlier commit
            // after the checkout.
            git.newRebaseCommand().rebaseBranch(head.name(), branch.getShortName(), CommandListener.NONE);
            return null;
        });
    }
}
