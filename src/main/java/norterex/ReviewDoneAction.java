package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Undo Last Commit: moves the checked-out branch back to the parent of its last commit; the
 * commit's changes stay staged and its message goes back into the Commit Message view (when that
 * is empty), ready to commit again.
 */
public final class ReviewDoneAction extends RepositoryAction {
    @Nullable
    private CommitMessageHistory messages;

    public ReviewDoneAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        super("Undo Last Commit", root, view);
        setTooltip("Undo the last commit; its changes stay staged.");
    }

    /**
     * The Commit Message view's message, which gets the undone commit's message.
     */
    public void setMessageHistory(@Nullable CommitMessageHistory messages) {
        this.messages = messages;
    }

    @Override
    protected boolean canApply() {
        org.eclipse.jgit.lib.RepositoryState state = MergeAction.getState(root.getRepository());
        return state == org.eclipse.jgit.lib.RepositoryState.SAFE && getLastCommit(root.getRepository()) != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        RevCommit commit = getLastCommit(repository);
        if (repository == null || commit == null) {
            return;
        }
        boolean pushed = false;
        for (JournalCommit journalCommit : view.getWindow().getJournalPanel().getCommits()) {
            if (journalCommit.isHeadCommit()) {
                pushed = journalCommit.isPushed();
            }
        }
        if (!new ConfirmationDialog(getTitle(), "Undo the last commit '" + commit.getShortMessage() + "'?",
                "The branch is moved back to the commit before it; its changes stay staged."
                        + (pushed ? "\n\nThe commit is already pushed: others may have built on it." : ""),
                "Undo", pushed, null, view.getUi()).open()) {
            return;
        }
        String message = commit.getFullMessage();
        GitTask.run(view, getTitle(), repository, git -> {
            git.newResetCommand().reset(commit.getParent(0).name(), ResetCommand.Mode.SOFT, CommandListener.NONE);
            if (messages != null) {
                messages.restoreMessage(message.stripTrailing());
            }
            return null;
        });
    }

    /**
     * HEAD's commit when it has a parent, else null.
     */
    @Nullable
    private static RevCommit getLastCommit(@Nullable RepositoryLocation repository) {
        return BranchAction.read(repository, repo -> {
            ObjectId head = repo.resolve(Constants.HEAD);
            if (head == null) {
                return null;
            }
            try (RevWalk walk = new RevWalk(repo)) {
                RevCommit commit = walk.parseCommit(head);
                return commit.getParentCount() > 0 ? commit : null;
            }
        });
    }
}
