/*
 * Builds a starting commit message, lets the user edit it in a dialog, then stores the result on
 * the update before running it. If there is no shell, or the editor returns null, nothing runs.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Lets the user edit the message of the commit a pair update produces, then runs the update. */
final class InteractiveCommitPairUpdate implements Runnable {
    @NotNull
    private final CommitJournalPanel panel;
    @NotNull
    private final JournalCommit first;
    @NotNull
    private final JournalCommit second;
    @NotNull
    private final CommitPairUpdate update;

    InteractiveCommitPairUpdate(@NotNull CommitJournalPanel panel, @NotNull JournalCommit first, @NotNull JournalCommit second,
                                @NotNull CommitPairUpdate update) {
        this.panel = panel;
        this.first = first;
        this.second = second;
        this.update = update;
    }

    @Override
    public void run() {
        // An insert starts from the first commit's message. A squash joins both trimmed messages,
        // second then first, with a blank line between them and a newline at the end.
        final String initial = update.isInsert() ? first.getMessage() : second.getMessage().trim() + "\n\n" + first.getMessage().trim() + "\n";
        final Shell shell = panel.getDialogContext().getShell();
        if (shell == null) {
            return;
        }
        final String message = CommitMessageEditor.editMessage(shell, update.isInsert() ? "Move Commit" : "Squash Commits", initial);
        // When editMessage returns null, the update is neither given a message nor run.
        if (message == null) {
            return;
        }
        update.setMessage(message);
        update.run();
    }
}
