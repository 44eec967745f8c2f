/*
 * Serves the continue, skip and abort steps of a stopped rebase through one class, with a private
 * constructor so only the three factories fix the title, tooltip and step. The action is enabled
 * only while the repository reports a rebase. execute asks for confirmation before the two steps
 * that discard work, then perform runs the chosen RebaseCommand option in a GitTask.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Continue, Skip or Abort of the rebase that stopped in the repository (e.g. on a conflict):
 * "git rebase --continue", "--skip" or "--abort". Enabled only while a rebase is in progress.
 */
public final class RebaseActionPrompt extends RepositoryAction {
    /**
     * The rebase option the action runs.
     */
    private enum Step {
        CONTINUE,
        SKIP,
        ABORT
    }

    /**
     * Set once by the factory; it decides both which confirmation execute shows and which rebase
     * option perform runs.
     */
    @NotNull
    private final Step step;

    private RebaseActionPrompt(@NotNull String title, @NotNull String tooltip, @NotNull Step step, @NotNull RepositoryState root, @NotNull BranchView view) {
        super(title, root, view);
        this.step = step;
        setTooltip(tooltip);
    }

    @NotNull
    public static RebaseActionPrompt createContinue(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        return new RebaseActionPrompt(RebaseTexts.continueLabel(), RebaseStrings.getContinueDescription(), Step.CONTINUE, root, view);
    }

    @NotNull
    public static RebaseActionPrompt createSkip(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        return new RebaseActionPrompt(RebaseTexts.skipLabel(), RebaseStrings.getSkipDescription(), Step.SKIP, root, view);
    }

    @NotNull
    public static RebaseActionPrompt createAbort(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        return new RebaseActionPrompt(RebaseTexts.abortLabel(), RebaseStrings.getAbortDescription(), Step.ABORT, root, view);
    }

    @Override
    protected boolean canApply() {
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(root.getRepository());
        // A null state disables the action. isRebasing is true for both plain and interactive
        // rebases.
        return state != null && state.isRebasing();
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        // Continue runs without a question. Skip and Abort discard work, so each must be
        // confirmed, and cancelling returns before anything runs.
        if (step == Step.SKIP && !new ConfirmationDialog(RebaseStrings.getRebaseTitle(), "Skip the commit the rebase stopped at?",
                "Its changes are dropped and the rebase goes on with the next commit.", RebaseTexts.skipLabel(), true, null, view.getUi()).open()) {
            return;
        }
        if (step == Step.ABORT && !new ConfirmationDialog(RebaseStrings.getRebaseTitle(), "Abort the rebase?",
                "The branch is set back to where it was before the rebase; commits already rebased are dropped.", RebaseTexts.abortLabel(), true, null,
                view.getUi()).open()) {
            return;
        }
        perform(repository);
    }

    /**
     * Runs the step without asking.
     */
    void perform(@NotNull ScanRepository repository) {
        // The task title joins the rebase name and this action's title, with a space between them.
        GitTask.run(view, RebaseStrings.getRebaseName() + " " + getTitle(), repository, git -> {
            RebaseCommand rebase = git.newRebaseCommand();
            switch (step) {
                // Each step is a separate rebase run with its option, and output is discarded
                // through CommandListener.NONE.
                case CONTINUE -> rebase.continueRebase(CommandListener.NONE);
                case SKIP -> rebase.skip(CommandListener.NONE);
                case ABORT -> rebase.abort(CommandListener.NONE);
            }
            return null;
        });
    }
}
