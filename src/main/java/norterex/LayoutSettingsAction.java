/*
 * Opens a modal dialog with one spinner for each limit index in [first, end) of the parallel key,
 * label and default arrays, and writes the values to Preferences on OK. execute edits all four
 * limits and, only when they were stored, reloads the panel's limits and refreshes the journal.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.jetbrains.annotations.NotNull;

/** "Layout Settings...": edits how many commits of each kind the journal shows. */
final class LayoutSettingsAction extends ToolbarAction {
    static final String[] LIMIT_KEYS = {
            "journal.layout.maxAheadCommits",
            "journal.layout.maxBehindCommits",
            "journal.layout.maxAuxiliaryCommits",
            "journal.layout.maxCommonCommits"};
    static final String[] LIMIT_LABELS = {
            "Commits only on the local branch:",
            "Commits only on the remote branch:",
            "Commits only on the auxiliary branch:",
            "Common commits:"};
    /**
     * Defaults line up by index with the keys, e.g. index 2, the auxiliary limit, defaults to 50.
     */
    static final int[] LIMIT_DEFAULTS = {20, 20, 50, 50};

    @NotNull
    private final CommitJournalPanel panel;

    /** notifier: told whenever the journal's branch list changes. */
    LayoutSettingsAction(@NotNull CommitJournalPanel panel, @NotNull ChangeNotifier notifier) {
        super("Layout Settings...");
        this.panel = panel;
    }

    @Override
    protected void execute() {
        if (editLimits(panel, "Journal Layout", 0, LIMIT_KEYS.length)) {
            panel.loadLimits();
            panel.journal.refresh();
        }
    }

    static boolean editLimits(@NotNull CommitJournalPanel panel, @NotNull String title, int first, int end) {
        final Shell parent = panel.getWidget().getShell();
        final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(2, false));
        // Sized to all keys so indices match the arrays; only [first, end) is filled.
        final Spinner[] spinners = new Spinner[LIMIT_KEYS.length];
        for (int i = first; i < end; i++) {
            new Label(shell, SWT.NONE).setText(LIMIT_LABELS[i]);
            spinners[i] = new Spinner(shell, SWT.BORDER);
            // The stored value is read clamped to 1..1000; the spinner allows 1..1000 with no
            // decimals, step 1 and page 10.
            spinners[i].setValues(Preferences.getInt(LIMIT_KEYS[i], 1, 1000, LIMIT_DEFAULTS[i]), 1, 1000, 0, 1, 10);
        }
        final Button ok = ModalShell.addButtons(shell, "OK", 2);
        // A one-element array because the listener cannot assign a local; it stays false if the
        // dialog is closed without OK.
        final boolean[] stored = {false};
        ok.addListener(SWT.Selection, event -> {
            for (int i = first; i < end; i++) {
                Preferences.setInt(LIMIT_KEYS[i], spinners[i].getSelection());
            }
            stored[0] = true;
            shell.close();
        });
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 50, null);
        return stored[0];
    }
}
