package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Amend Commit: replaces the last commit by one with the staged changes added and the message the
 * user edits (starting from the last commit's). A commit that is already pushed is only amended
 * after the user confirmed.
 */
public final class AmendAction extends RepositoryAction {
    @NotNull
    private final DialogContext dialogs;
    @Nullable
    private CommitMessageHistory messages;

    public AmendAction(@NotNull RepositoryState root, @NotNull BranchView view, @NotNull DialogContext dialogs) {
        super("Amend Commit", root, view);
        this.dialogs = dialogs;
        setTooltip("Add the staged changes to the last commit and edit its message.");
    }

    /**
     * The Commit Message view's message; a message taken from it goes into its history.
     */
    public void setMessageHistory(@Nullable CommitMessageHistory messages) {
        this.messages = messages;
    }

    @Override
    protected boolean canApply() {
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(root.getRepository());
        return state != null && state.canAmend() && MergeAction.hasHead(root.getRepository());
    }

    @Override
    protected void execute() {
        String message = messages != null ? messages.getMessage() : null;
        CommitAction.Request request = CommitAction.ask(view, getTitle(), "Amend", message != null ? message : "", true,
                CommitAction.getHeadMessage(root.getRepository()));
        if (request != null) {
            commit(request, false);
        }
    }

    /**
     * Commits the request; when it amends a pushed commit, only after the user confirmed, and a
     * push then overwrites the pushed commit.
     */
    void commit(@NotNull CommitAction.Request request, boolean push) {
        boolean pushed = false;
        if (request.amend()) {
            for (JournalCommit commit : view.getWindow().getJournalPanel().getCommits()) {
                if (commit.isHeadCommit()) {
                    pushed = commit.isPushed();
                }
            }
        }
        if (pushed && !new QuestionDialog(getTitle(), "Do you want to modify a commit which is already pushed?",
                "Commits which are already pushed are known to other users and may have been used by them to build their commits upon. "
                        + "When modifying such commits, these users may run into unexpected conflicts later.",
                "Modify Pushed Commit", true, null, view.getUi()).ask()) {
            return;
        }
        CommitAction.commit(view, root.getRepository(), messages, request, push, pushed);
    }
}
