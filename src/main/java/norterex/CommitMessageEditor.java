/*
 * open reads the commit's current message through the MessageProvider and shows it in a modal text
 * window. A changed, non-blank result is stored in the panel under the commit's id. save runs only
 * when such a message is stored: it builds the subclass's operation for the active branch and runs
 * it through the history model. The stored message is cleared when the operation finishes or when
 * no branch is checked out. After finishing, the panel is refreshed for the commit's repository.
 * bind supplies the dialog whose title the edit window uses; without it a default title is shown.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ParentWindow;

/** Edits the message of a journal commit below the branch tip: the user enters the new message, which the journal keeps (JournalPanel.getEditedMessage), and the operation the subclass creates rewrites the branch with it. */
public abstract class CommitMessageEditor {
    @NotNull
    private final HistoryModel model;
    @NotNull
    private final JournalPanel panel;
    @NotNull
    private final MessageProvider messages;
    @NotNull
    private final ParentWindow parent;
    /**
     * Set only by bind. While it is null or has no title, open falls back to the default title.
     */
    @Nullable
    private JournalDialog dialog;

    protected CommitMessageEditor(@NotNull HistoryModel model, @NotNull JournalPanel panel, @NotNull MessageProvider messages, @NotNull ParentWindow parent) {
        this.model = model;
        this.panel = panel;
        this.messages = messages;
        this.parent = parent;
    }

    /** The command that rewrites the branch so the commit gets its edited message. */
    protected abstract CommandHandler createOperation(@NotNull LogEntry commit, @NotNull String branch, @Nullable String auxiliaryBranch,
                                                      @NotNull JournalPanel journalPanel, @NotNull Runnable afterAction);

    /** Connects the editor to the dialog that opens it and returns itself as the dialog's editor. */
    @NotNull
    public CommitMessageEditor bind(@NotNull JournalDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    /** One commit of the current branch that the journal may rewrite. */
    public boolean canEdit(@NotNull JournalSelection selection) {
        final JournalCommit commit = selection.getCommit();
        return commit != null && commit.getModifyRestriction() == null;
    }

    public boolean open(@NotNull JournalSelection selection) {
        final JournalCommit commit = selection.getCommit();
        final Shell shell = parent.getShell();
        if (commit == null || shell == null) {
            return false;
        }
        final String message;
        try {
            message = messages.getMessage(commit);
        }
        catch (ProcessException e) {
            showError(shell, e.getMessage());
            return false;
        }
        final String edited = editMessage(shell, dialog != null && dialog.getTitle() != null ? dialog.getTitle() : "Edit Commit Message", message);
        // Cancelling (null) or leaving the text unchanged returns false and stores nothing, so a
        // later save does nothing for this commit.
        if (edited == null || edited.equals(message)) {
            return false;
        }
        panel.setEditedMessage(commit.getId(), edited);
        return true;
    }

    /** Rewrites the branch of the selected commit with its edited message. */
    public void save(@NotNull JournalSelection selection) {
        final JournalCommit commit = selection.getCommit();
        // Without a message stored by open there is nothing to rewrite.
        if (commit == null || panel.getEditedMessage(commit.getId()) == null) {
            return;
        }
        final Repository repository = commit.getRoot();
        final BranchRef branch = repository.getActiveBranch();
        if (branch == null) {
            final Shell shell = parent.getShell();
            if (shell != null) {
                showError(shell, "The message can't be edited while no branch is checked out.");
            }
            // The stored message is dropped here, so the edit must be opened again before it can
            // be saved.
            panel.setEditedMessage(commit.getId(), null);
            return;
        }
        final HistoryData history = panel.getJournal().getHistory(repository);
        // An auxiliary branch is passed only when the journal has history for this repository and
        // that history names one; otherwise null.
        final BranchRef auxiliary = history != null ? history.getAuxiliaryBranch() : null;
        final Runnable afterAction = () -> {
            panel.setEditedMessage(commit.getId(), null);
            final Shell shell = parent.getShell();
            if (shell != null) {
                // asyncExec queues the refresh on the display's UI thread, whatever thread calls
                // afterAction.
                shell.getDisplay().asyncExec(() -> panel.repositoriesChanged(new RefreshEvent(java.util.Collections.singletonList(repository))));
            }
        };
        model.run("Edit Commit Message", createOperation(commit, branch.getFullName(), auxiliary != null ? auxiliary.getFullName() : null, panel, afterAction));
    }

    @Nullable
    public static String editMessage(@NotNull Shell parent, @NotNull String title, @NotNull String message) {
        // APPLICATION_MODAL blocks input to the application's other windows while the message is
        // being edited.
        final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        final Text text = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        text.setText(message);
        final GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        textData.widthHint = 500;
        textData.heightHint = 200;
        text.setLayoutData(textData);
        final Button ok = ModalShell.addButtons(shell, "OK", 1);
        // A one-element array lets the listener lambda set the result. It stays null whenever the
        // window is closed in any way other than through OK.
        final String[] result = {null};
        ok.addListener(SWT.Selection, event -> {
            // A blank or whitespace-only text is ignored, so the window stays open and an empty
            // message is never returned.
            if (!text.getText().trim().isEmpty()) {
                result[0] = text.getText();
                shell.close();
            }
        });
        ModalShell.run(shell, parent, 60, text);
        return result[0];
    }

    private static void showError(@NotNull Shell shell, @Nullable String message) {
        final MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
        box.setText("Edit Commit Message");
        // Used when the exception carries no message of its own.
        box.setMessage(message != null ? message : "The message could not be read.");
        box.open();
    }
}
