package norterex;

import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Merge: merges the branch selected in the Branches view, or the commit selected in the Journal
 * (when that view is active), into the checked-out branch; the user chooses between a
 * fast-forward where possible, a merge commit, or a merge into the working tree only. The
 * fast-forward form moves the branch forward to the selection, or to its tracked branch when
 * nothing is selected, and never makes a merge commit.
 * <p>
 * Also what the merge, rebase, reset and commit actions share: the revision they act on, the
 * repository state, and git's output in the Output view.
 */
public class MergeAction extends ToolbarAction {
    @NotNull
    protected final RepositoryState root;
    @NotNull
    protected final BranchView view;
    private final boolean fastForward;

    public MergeAction(@NotNull RepositoryState root, @Nullable ViewState model, @Nullable BranchStore branches, @NotNull ScanSession session,
                       @NotNull BranchView view, @NotNull DialogContext dialogs) {
        this(MergeTexts.label(), root, view, false);
        setTooltip(MergeTexts.tooltip());
    }

    protected MergeAction(@NotNull String title, @NotNull RepositoryState root, @NotNull BranchView view, boolean fastForward) {
        super(title);
        this.root = root;
        this.view = view;
        this.fastForward = fastForward;
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    /**
     * Fast-Forward Merge.
     */
    @NotNull
    public static MergeAction createFastForward(@NotNull RepositoryState root, @NotNull BranchView view) {
        MergeAction action = new MergeAction(MergeTexts.fastForwardLabel(), root, view, true);
        action.setTooltip(MergeTexts.fastForwardTooltip());
        return action;
    }

    /**
     * What is merged: the selected ref or commit.
     */
    @Nullable
    protected Target getTarget() {
        return getTarget(root, view, false);
    }

    @Override
    protected boolean canApply() {
        org.eclipse.jgit.lib.RepositoryState state = getState(root.getRepository());
        if (state == null || state != org.eclipse.jgit.lib.RepositoryState.SAFE) {
            return false;
        }
        Target target = getTarget();
        if (target == null) {
            return fastForward;
        }
        return target.commit() == null || !target.commit().isHeadCommit();
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        if (repository == null) {
            return;
        }
        Target target = getTarget();
        if (fastForward) {
            String revision = target != null ? target.revision() : "@{upstream}";
            GitTask.run(view, "Fast-Forward Merge", repository, git -> {
                git.newMergeCommand().merge(revision, true, false, false, null, CommandListener.NONE);
                return null;
            });
            return;
        }
        if (target == null) {
            return;
        }
        BranchRef head = BranchAction.getHead(repository);
        String into = head != null ? "'" + head.getShortName() + "'" : "the detached HEAD";
        int mode = choose(MergeTexts.label(), MergeStrings.getMergeQuestion(target.label()),
                "The changes of " + target.label() + " are merged into " + into + ".",
                List.of(MergeStrings.getFastForwardLabel() + " (if possible)", MergeStrings.getMergeCommitLabel(), MergeStrings.getToWorkingTreeLabel()),
                0, MergeStrings.getActionLabel(), view.getUi());
        if (mode < 0) {
            return;
        }
        GitTask.run(view, MergeStrings.getActionLabel(), repository, git -> {
            git.newMergeCommand().merge(target.revision(), false, mode != 0, mode == 2, null, CommandListener.NONE);
            return null;
        });
    }

    // ---- what the merge, rebase, reset and commit actions share

    /**
     * A revision an action works on: a ref of the Branches view or a Journal commit.
     */
    record Target(@NotNull String revision, @NotNull String label, @Nullable BranchRef ref, @Nullable JournalCommit commit) {
    }

    /**
     * The commit selected in the Journal when that view or another window is active (or nothing else is selected),
     * else the ref selected in the Branches view; null when nothing is. commitsOnly ignores the
     * Branches view.
     */
    @Nullable
    static Target getTarget(@NotNull RepositoryState root, @NotNull BranchView view, boolean commitsOnly) {
        JournalCommit commit = getSelectedCommit(view);
        BranchRef ref = commitsOnly ? null : BranchAction.getSelectedRef(root, view);
        if (commit != null && (ref == null || MainWindow.JOURNAL.equals(view.getWindow().getActiveView()) || !BranchAction.mainActive(view))) {
            return new Target(commit.getId().asString(), "commit " + CommitIdFormat.toShortString(commit.getId()), null, commit);
        }
        if (ref != null) {
            return new Target(ref.getFullName(), "'" + ref.getShortName() + "'", ref, null);
        }
        return null;
    }

    /**
     * The one commit selected in the Journal, or null.
     */
    @Nullable
    static JournalCommit getSelectedCommit(@NotNull BranchView view) {
        List<JournalCommit> commits = getSelectedCommits(view);
        return commits.size() == 1 ? commits.get(0) : null;
    }

    /**
     * The commits selected in the Journal, top (newest) first.
     */
    @NotNull
    static List<JournalCommit> getSelectedCommits(@NotNull BranchView view) {
        CommitJournalPanel journal = view.getWindow().getJournalPanel();
        if (journal == null || Display.getCurrent() == null) {
            return List.of();
        }
        return journal.getSelectedCommits();
    }

    /**
     * What git is in the middle of (SAFE when nothing), or null without a repository.
     */
    @Nullable
    static org.eclipse.jgit.lib.RepositoryState getState(@Nullable RepositoryLocation repository) {
        return BranchAction.read(repository, org.eclipse.jgit.lib.Repository::getRepositoryState);
    }

    /**
     * Whether the repository has a HEAD commit.
     */
    static boolean hasHead(@Nullable RepositoryLocation repository) {
        return Boolean.TRUE.equals(BranchAction.read(repository, repo -> repo.resolve(Constants.HEAD) != null));
    }

    /**
     * Shows what a git command printed in the Output view of the running job.
     */
    static void showOutput(@Nullable String output) {
        Context context = Context.current();
        CommandProgress progress = context != null ? context.getProgress() : null;
        if (progress == null || output == null) {
            return;
        }
        for (String line : output.split("\r?\n")) {
            if (!line.isEmpty()) {
                progress.handleLine(line);
            }
        }
    }

    /**
     * Lets the user pick one of the options; its index, or -1 after Cancel.
     */
    static int choose(@NotNull String title, @NotNull String question, @NotNull String details, @NotNull List<String> options, int initial,
                      @NotNull String okLabel, @NotNull UiContext ui) {
        Shell parent = ui.getShell();
        if (parent == null) {
            return -1;
        }
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        Label questionLabel = new Label(shell, SWT.WRAP);
        questionLabel.setText(question + "\n\n" + details);
        GridData questionData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        questionData.widthHint = 420;
        questionLabel.setLayoutData(questionData);
        Button[] buttons = new Button[options.size()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(shell, SWT.RADIO);
            buttons[i].setText(options.get(i));
            buttons[i].setSelection(i == initial);
        }
        Button ok = ModalShell.addButtons(shell, okLabel.replace("&", "&&"), 1);
        int[] chosen = {-1};
        ok.addListener(SWT.Selection, event -> {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].getSelection()) {
                    chosen[0] = i;
                }
            }
            shell.close();
        });
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 60, null);
        return chosen[0];
    }
}
