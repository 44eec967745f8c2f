/*
 * Reads the HEAD commit's message with git, lets the user edit it in a dialog, and queues an amend
 * on the host that passes the new text to git. After the amend has run, the display thread shows
 * any error, invalidates the journal and signals a refresh for the project directory.
 */
package norterex;

import java.io.File;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ParentWindow;

/** Edits the message of the HEAD commit: "git commit --amend --only", which leaves staged changes out of the commit. */
public final class RewordAction {

    public static void start(@NotNull Project project, @NotNull CommitJournalPanel host, @NotNull ProjectContext context,
                             @NotNull CommitOptions options, @NotNull ParentWindow parent) {
        final Shell shell = parent.getShell();
        // Without a shell there is nowhere to show the editor, so nothing happens.
        if (shell == null) {
            return;
        }
        final File directory = project.getDirectory();
        final ProcessExecutor git = ProcessExecutor.getDefault();
        final String message;
        try {
            // Reads the full raw message of HEAD. If git fails, the error is shown in a box and
            // nothing is edited.
            message = git.runGit(directory, null, "log", "-1", "--format=%B", "HEAD");
        }
        catch (ProcessException e) {
            showError(shell, e.getMessage());
            return;
        }
        // Trailing whitespace from the git log output is stripped before editing and before the
        // comparison below. A cancelled dialog (null) or unchanged text ends here without running
        // git.
        final String edited = CommitMessageEditor.editMessage(shell, "Edit Commit Message", message.stripTrailing());
        if (edited == null || edited.equals(message.stripTrailing())) {
            return;
        }
        host.enqueue(() -> {
            String error = null;
            try {
                // The new message reaches git on standard input through -F -. --allow-empty keeps
                // git from refusing when the amended commit has no changes.
                git.runGit(directory, edited, "commit", "--amend", "--only", "--allow-empty", "-F", "-");
            }
            catch (ProcessException e) {
                error = e.getMessage();
            }
            final String failure = error;
            // The journal is invalidated and the refresh sent even when the amend failed.
            shell.getDisplay().asyncExec(() -> {
                if (failure != null && !shell.isDisposed()) {
                    showError(shell, failure);
                }
                host.getJournal().invalidate();
                final Repository repository = () -> directory;
                host.repositoriesChanged(new RefreshEvent(Collections.singletonList(repository)));
            });
        });
    }

    private static void showError(@NotNull Shell shell, String message) {
        final MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
        box.setText("Edit Commit Message");
        box.setMessage(message != null ? message : "Editing the message failed.");
        box.open();
    }
}
