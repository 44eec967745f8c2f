/*
 * Shows a modal SWT dialog where the user picks merge or rebase and edits the merge commit
 * message. On OK the choice is stored in the rebase and commitMessage fields. createPlan builds an
 * IntegrationPlan from those fields, so the dialog should run before the plan is created. The
 * given task is performed only when the dialog is confirmed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks how the develop branch is integrated into a branch: merged, with an editable commit message, or rebased onto. */
public final class IntegrateDialog {
    private final boolean supported;
    @NotNull
    private final String text;
    @NotNull
    private final BranchSet branches;
    @NotNull
    private final UiContext ui;
    private boolean rebase;
    @NotNull
    private String commitMessage;

    public IntegrateDialog(boolean supported, @NotNull String text, boolean rebase, @Nullable String message, @NotNull BranchSet branches, @NotNull GitOps gitOps, @NotNull UiContext ui) {
        this.supported = supported;
        this.text = text;
        this.rebase = rebase;
        this.branches = branches;
        this.ui = ui;
        // Without a given message the default text is used, which is also the fallback for a blank
        // entry.
        this.commitMessage = message != null ? message : text;
    }

    /** Shows the dialog; on OK the task performs. */
    public void runWith(@NotNull ProgressTask task) {
        Shell parent = ui.getShell();
        // With no parent shell the dialog is not shown and the task never runs.
        if (parent == null) {
            return;
        }
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText("Integrate '" + branches.getLabel() + "'");
        shell.setLayout(new GridLayout(1, false));

        Label info = new Label(shell, SWT.WRAP);
        // supported only changes this note: when false, the user is told the branch will be
        // checked out first.
        info.setText("How should '" + branches.getName() + "' be integrated?" + (supported ? "" : "\nThe branch will be checked out first."));
        Button merge = new Button(shell, SWT.RADIO);
        merge.setText("Merge '" + branches.getName() + "' into the branch");
        Button rebaseButton = new Button(shell, SWT.RADIO);
        rebaseButton.setText("Rebase the branch onto '" + branches.getName() + "'");
        merge.setSelection(!rebase);
        rebaseButton.setSelection(rebase);

        new Label(shell, SWT.NONE).setText("Merge commit message:");
        Text messageText = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        messageText.setText(commitMessage);
        GridData messageData = new GridData(SWT.FILL, SWT.FILL, true, true);
        messageData.widthHint = 420;
        messageData.heightHint = 80;
        messageText.setLayoutData(messageData);
        messageText.setEnabled(!rebase);
        // SWT sends Selection to a radio button both when it gains and when it loses selection, so
        // this listener also disables the message field when rebase is picked.
        merge.addListener(SWT.Selection, event -> messageText.setEnabled(merge.getSelection()));

        Button ok = ModalShell.addButtons(shell, "Integrate", 1);
        // A one-element array lets the OK listener record confirmation, since a lambda cannot
        // assign a local variable.
        boolean[] confirmed = new boolean[1];
        ok.addListener(SWT.Selection, event -> {
            rebase = rebaseButton.getSelection();
            String entered = messageText.getText().trim();
            // A message that is empty after trimming, for example three spaces, falls back to the
            // default text.
            commitMessage = entered.isEmpty() ? text : entered;
            confirmed[0] = true;
            shell.close();
        });
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 80, null);
        // Closing the dialog any other way leaves confirmed false, so the task is skipped.
        if (confirmed[0]) {
            task.perform();
        }
    }

    /** The integration of develop into the branch, as chosen in the dialog. */
    @NotNull
    public IntegrationPlan createPlan(@NotNull ScanRepository repository, @NotNull BranchRef branch, @NotNull IntegrationSpec spec, @NotNull UiContext ui) {
        // A rebase carries no commit message, so null is passed in that case.
        return new IntegrationPlan(new RepositoryLocation(repository.getDirectory()), branch, branches.getName(), rebase, rebase ? null : commitMessage);
    }
}
