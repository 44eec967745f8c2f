/*
 * Toolbar action with two variants built by the factories. Reset All hard-resets to HEAD after
 * confirmation, and Reset moves the current branch to a chosen target in a soft, mixed or hard
 * mode that the user picks. Reset falls back to its resetAll instance when nothing is selected,
 * and during a rebase it only offers rebaseAbort. canApply checks the same conditions that execute
 * relies on, and the git work runs through GitTask.run.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Reset: moves the checked-out branch to the commit selected in the Journal (or the ref selected
 * in the Branches view), keeping the index and working tree (soft), the working tree (mixed), or
 * nothing (hard). Without a selection it is Reset All; while a rebase is in progress it offers to
 * abort the rebase instead.
 * <p>
 * Reset All sets the index and working tree back to HEAD, which also ends an unfinished merge,
 * cherry-pick or revert.
 */
public class ResetAction extends ToolbarAction {
    /**
     * The order matches the three choice texts in execute, so the chosen index maps directly: 0 is
     * soft, 1 mixed, 2 hard.
     */
    private static final List<ResetCommand.Mode> MODES = List.of(ResetCommand.Mode.SOFT, ResetCommand.Mode.MIXED, ResetCommand.Mode.HARD);

    @NotNull
    protected final RepositoryState root;
    @NotNull
    protected final BranchView view;
    /**
     * True for the Reset All variant, which ignores the selection.
     */
    private final boolean all;
    @Nullable
    private final ResetAction resetAll;
    @Nullable
    private final RebaseActionPrompt rebaseAbort;

    protected ResetAction(@NotNull String title, @NotNull RepositoryState root, @NotNull BranchView view, boolean all, @Nullable ResetAction resetAll,
                          @Nullable RebaseActionPrompt rebaseAbort) {
        super(title);
        this.root = root;
        this.view = view;
        this.all = all;
        this.resetAll = resetAll;
        this.rebaseAbort = rebaseAbort;
        // Only the selection-based Reset follows Journal selection changes to refresh its enabled
        // state.
        if (!all) {
            view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
        }
    }

    /**
     * Reset All.
     */
    @NotNull
    public static ResetAction create(@NotNull BranchView view, @NotNull RepositoryState root, @NotNull BranchStore branches, @NotNull ScanSession session,
                                     @NotNull DialogContext dialogs, @NotNull RepositoryInfo repositoryInfo) {
        ResetAction action = new ResetAction("Reset All", root, view, true, null, null);
        action.setTooltip("Discard all local changes of the tracked files: set the index and working tree back to HEAD.");
        return action;
    }

    /**
     * Reset; without a selection it runs resetAll, during a rebase rebaseAbort.
     */
    @NotNull
    public static ResetAction create(@NotNull BranchView view, @NotNull RepositoryState root, @NotNull BranchStore branches, @NotNull ScanSession session,
                                     @NotNull DialogContext dialogs, @NotNull RepositoryInfo repositoryInfo, @NotNull ResetAction resetAll,
                                     @NotNull RebaseActionPrompt rebaseContinue, @NotNull RebaseActionPrompt rebaseSkip, @NotNull RebaseActionPrompt rebaseAbort) {
        ResetAction action = new ResetAction("Reset", root, view, false, resetAll, rebaseAbort);
        action.setTooltip("Reset the HEAD to the selected commit.");
        return action;
    }

    /**
     * The commit or ref the branch is reset to.
     */
    @Nullable
    protected MergeAction.Target getTarget() {
        return MergeAction.getTarget(root, view, false);
    }

    @Override
    protected boolean canApply() {
        ScanRepository repository = root.getRepository();
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(repository);
        // With no state or no HEAD, for example before the first commit, both variants are
        // disabled.
        if (state == null || !MergeAction.hasHead(repository)) {
            return false;
        }
        if (state.isRebasing()) {
            // During a rebase the action is enabled only if it can abort; Reset All is built
            // without rebaseAbort, so it is disabled then.
            return rebaseAbort != null;
        }
        // Reset stays enabled without a target as long as it has a resetAll fallback, which the
        // second factory always supplies.
        return all || getTarget() != null || resetAll != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(repository);
        if (repository == null || state == null) {
            return;
        }
        if (state.isRebasing()) {
            if (rebaseAbort != null && new ConfirmationDialog(getTitle(), "A rebase is in progress. Abort it?",
                    "The branch can't be reset while it is being rebased. Aborting sets it back to where it was before the rebase.",
                    RebaseTexts.abortLabel(), true, null, view.getUi()).open()) {
                rebaseAbort.perform(repository);
            }
            return;
        }
        // Reset All never looks at the selection, so a null target leads it to resetAll.
        MergeAction.Target target = all ? null : getTarget();
        if (target == null) {
            if (all) {
                resetAll(repository);
            } else if (resetAll != null) {
                resetAll.resetAll(repository);
            }
            return;
        }
        BranchRef head = BranchAction.getHead(repository);
        // A detached HEAD shows as HEAD in the dialog texts.
        String branch = head != null ? "'" + head.getShortName() + "'" : "HEAD";
        // Choice 1, Mixed, is the default; the returned index selects the mode from MODES.
        int mode = MergeAction.choose(getTitle(), "Reset " + branch + " to " + target.label() + "?",
                "Commits after " + target.label() + " are no longer part of " + branch + ". How should the index and working tree be reset?",
                List.of("Soft: keep the index and the working tree", "Mixed: keep the working tree, reset the index",
                        "Hard: reset the index and the working tree (local changes are lost)"), 1, "Reset", view.getUi());
        // A negative result is taken as no choice, and nothing runs.
        if (mode < 0) {
            return;
        }
        GitTask.run(view, "Reset", repository, git -> {
            git.newResetCommand().reset(target.revision(), MODES.get(mode), CommandListener.NONE);
            return null;
        });
    }

    private void resetAll(@NotNull ScanRepository repository) {
        if (!new ConfirmationDialog("Reset All", "Discard all local changes?",
                "The index and the working tree are set back to HEAD: all changes of tracked files are lost (untracked files stay), "
                        + "and an unfinished merge, cherry-pick or revert ends.", "Reset All", true, null, view.getUi()).open()) {
            return;
        }
        GitTask.run(view, "Reset All", repository, git -> {
            // A hard reset to HEAD rewrites the index and tracked files; untracked files stay, as
            // the dialog says.
            git.newResetCommand().reset("HEAD", ResetCommand.Mode.HARD, CommandListener.NONE);
            return null;
        });
    }
}
