package norterex;

import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;
import com.miratra.toolbar.gui.Icon;

/**
 * Commit: commits the staged changes with the message of the Commit Message view, which the user
 * confirms or edits first (or, with "Amend last commit", replaces the last commit). After the
 * commit the message moves into the view's history.
 */
public final class CommitAction extends RepositoryAction {
    /**
     * What the user entered in the commit dialog.
     */
    record Request(@NotNull String message, boolean amend) {
    }

    @Nullable
    private CommitMessageHistory messages;
    @NotNull
    final AmendAction amend;

    public CommitAction(@NotNull ViewState model, @NotNull RepositoryState root, @NotNull BranchView view, @NotNull ScanSession session, @NotNull LogModel log,
                        @NotNull BranchStore branches, @NotNull LogSource logSource, @NotNull ViewState options, @NotNull NodeModel nodes,
                        @NotNull NodeFilter filter, @NotNull DialogContext dialogs) {
        super(CommitTexts.toolbarLabel(), root, view);
        setTooltip(CommitTexts.tooltip());
        amend = new AmendAction(root, view, dialogs);
    }

    /**
     * The Commit Message view's message: the commit's message, and its history afterwards.
     */
    public void setMessageHistory(@Nullable CommitMessageHistory messages) {
        this.messages = messages;
    }

    @Nullable
    CommitMessageHistory getMessageHistory() {
        return messages;
    }

    @Override
    protected boolean canApply() {
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(root.getRepository());
        return state != null && state.canCommit();
    }

    @Override
    protected void execute() {
        Request request = ask(getTitle(), CommitTexts.toolbarLabel());
        if (request != null && request.amend()) {
            amend.commit(request, false);
        } else if (request != null) {
            commit(view, root.getRepository(), messages, request, false, false);
        }
    }

    /**
     * Asks for the message, starting from the Commit Message view's (or the one git prepared for
     * an unfinished merge); null after Cancel or when nothing is staged for a new commit.
     */
    @Nullable
    Request ask(@NotNull String title, @NotNull String okLabel) {
        ScanRepository repository = root.getRepository();
        if (repository == null) {
            return null;
        }
        if (MergeAction.getState(repository) == org.eclipse.jgit.lib.RepositoryState.SAFE && !hasStagedChanges(view, repository)) {
            MessageDialogs.showError((Icon) null, title, "Nothing is staged. Stage the changes to commit first.", true, view.getUi());
            return null;
        }
        String message = messages != null ? messages.getMessage() : null;
        if (message == null) {
            // A merge, cherry-pick or revert that stopped on a conflict has prepared its message.
            message = BranchAction.read(repository, Repository::readMergeCommitMsg);
        }
        return ask(view, title, okLabel, message != null ? message.stripTrailing() : "", false, getHeadMessage(repository));
    }

    /**
     * Whether the index differs from HEAD.
     */
    static boolean hasStagedChanges(@NotNull BranchView view, @NotNull RepositoryLocation repository) {
        try {
            view.getWindow().getExecutor().runGit(repository.getDirectory(), null, "diff", "--cached", "--quiet");
            return false;
        } catch (ProcessException e) {
            return true;
        }
    }

    /**
     * The full message of HEAD's commit, or null when there is none.
     */
    @Nullable
    static String getHeadMessage(@Nullable RepositoryLocation repository) {
        return BranchAction.read(repository, repo -> {
            ObjectId head = repo.resolve(Constants.HEAD);
            if (head == null) {
                return null;
            }
            try (RevWalk walk = new RevWalk(repo)) {
                return walk.parseCommit(head).getFullMessage().stripTrailing();
            }
        });
    }

    /**
     * The commit dialog: the message and, when there is a last commit (headMessage), "Amend last
     * commit", which starts from that commit's message. Null after Cancel.
     */
    @Nullable
    static Request ask(@NotNull BranchView view, @NotNull String title, @NotNull String okLabel, @NotNull String message, boolean amend,
                       @Nullable String headMessage) {
        Shell parent = view.getUi().getShell();
        if (parent == null) {
            return null;
        }
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        Text text = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        text.setText(amend && headMessage != null && message.isEmpty() ? headMessage : message);
        GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        textData.widthHint = 500;
        textData.heightHint = 180;
        text.setLayoutData(textData);
        Button amendButton = new Button(shell, SWT.CHECK);
        amendButton.setText("Amend last commit");
        amendButton.setSelection(amend && headMessage != null);
        amendButton.setEnabled(headMessage != null);
        amendButton.addListener(SWT.Selection, event -> {
            String current = text.getText().stripTrailing();
            if (amendButton.getSelection() && (current.isEmpty() || current.equals(message.stripTrailing()))) {
                text.setText(headMessage);
            } else if (!amendButton.getSelection() && current.equals(headMessage)) {
                text.setText(message);
            }
        });
        Button ok = ModalShell.addButtons(shell, okLabel.replace("&", "&&"), 1);
        Request[] result = {null};
        ok.addListener(SWT.Selection, event -> {
            if (!text.getText().trim().isEmpty()) {
                result[0] = new Request(text.getText().stripTrailing(), amendButton.getSelection());
                shell.close();
            }
        });
        ModalShell.run(shell, parent, 60, text);
        return result[0];
    }

    /**
     * Commits (or amends) what is staged with the request's message, then with push pushes the
     * branch (force: over its pushed state). The message stays in the Commit Message view until
     * the commit succeeded; then it goes into its history.
     */
    static void commit(@NotNull BranchView view, @Nullable ScanRepository repository, @Nullable CommitMessageHistory messages, @NotNull Request request,
                       boolean push, boolean force) {
        if (repository == null) {
            return;
        }
        String viewMessage = messages != null ? messages.getMessage() : null;
        if (messages != null && !request.amend()) {
            messages.setMessage(request.message());
        }
        String title = (request.amend() ? "Amend Commit" : CommitTexts.toolbarLabel()) + (push ? " & Push" : "");
        GitTask.run(view, title, repository, git -> {
            MergeAction.showOutput(git.newCommitCommand().commit(request.message(), List.of(), request.amend(), false, null));
            if (messages != null && (!request.amend() || request.message().equals(viewMessage))) {
                messages.commit(request.message());
            }
            if (push) {
                push(git, force);
            }
            return null;
        });
    }

    /**
     * Pushes the checked-out branch to the branch it tracks, or, without one, to the remote
     * "origin" (or the only remote), which it then tracks.
     */
    static void push(@NotNull GitRepository git, boolean force) {
        Repository repository = git.getRepo().getRepository();
        String branch;
        try {
            branch = repository.getFullBranch();
        } catch (java.io.IOException e) {
            throw new ProcessException(e);
        }
        if (branch == null || !branch.startsWith(Constants.R_HEADS)) {
            throw new ProcessException("HEAD is detached: there is no branch to push.");
        }
        BranchConfig config = new BranchConfig(repository.getConfig(), branch.substring(Constants.R_HEADS.length()));
        String remote = config.getRemote();
        String merge = config.getMerge();
        PushCommand command = git.newPushCommand();
        if (remote != null && merge != null && !".".equals(remote)) {
            command.push(remote, List.of(branch + ":" + merge), force, false, false, CommandListener.NONE);
            return;
        }
        Set<String> remotes = repository.getRemoteNames();
        String target = remotes.contains(Constants.DEFAULT_REMOTE_NAME) ? Constants.DEFAULT_REMOTE_NAME : remotes.size() == 1 ? remotes.iterator().next() : null;
        if (target == null) {
            throw new ProcessException("The branch tracks no remote branch and there is no remote 'origin' to push it to.");
        }
        command.push(target, List.of(branch), force, false, true, CommandListener.NONE);
    }
}
