/*
 * Decides which files besides changed ones the Files view lists, and lets the user change that
 * choice. Each kind in KINDS has a stored boolean preference "files.show.<kind>", and isShown
 * falls back to the matching DEFAULTS entry when none is stored. createFilter copies all eight
 * settings into a NodeFilter that classifies each node from its status, snapshot and link state.
 * execute shows one checkbox per kind; after OK it writes the preferences, refreshes the root's
 * repositories and has the window show its status.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** "Filter Files": chooses which kinds of files besides the changed ones the Files view lists. */
public final class FilterAction extends RepositoryAction {
    /**
     * KINDS, LABELS and DEFAULTS are parallel arrays: index i gives a kind's preference suffix,
     * its checkbox text and its default, so all three must keep the same length and order.
     */
    static final String[] KINDS = {"unchanged", "unversioned", "ignored", "staged", "assumeUnchanged", "skipped", "submodules", "renameSources"};
    static final String[] LABELS = {"Unchanged files", "Unversioned files", "Ignored files", "Staged files", "Assume-unchanged files",
            "Skip-worktree files", "Unchanged submodules", "Rename sources"};
    static final boolean[] DEFAULTS = {false, true, false, true, true, true, false, false};

    public FilterAction(@NotNull RepositoryState root, ViewState model, ProjectContext repository, CommitSelection commitSelection, BranchView view,
                        CommitMessageHistory messageHistory, ScanSession session, RepositoryInfo repositoryInfo) {
        super("Filter Files", root, view);
    }

    /**
     * Returns the stored preference for a known kind, defaulting to its DEFAULTS entry; for
     * example "unversioned" is index 1 and is shown by default. A kind not in KINDS is always
     * shown.
     */
    static boolean isShown(@NotNull String kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) {
                return Preferences.getBoolean("files.show." + kind, DEFAULTS[i]);
            }
        }
        return true;
    }

    @NotNull
    public static NodeFilter createFilter() {
        // The preferences are read once here, so a filter keeps the settings it was created with;
        // a later change needs a new filter.
        final boolean unchanged = isShown("unchanged");
        final boolean unversioned = isShown("unversioned");
        final boolean ignored = isShown("ignored");
        final boolean staged = isShown("staged");
        final boolean assumeUnchanged = isShown("assumeUnchanged");
        final boolean skipped = isShown("skipped");
        final boolean submodules = isShown("submodules");
        final boolean renameSources = isShown("renameSources");
        return (status, snapshot, linkState) -> {
            final SnapshotValue value = snapshot != null ? snapshot.getValue() : null;
            // The checks run in order and the first match decides, so ignored and unversioned
            // snapshots follow their own setting even when the status is conflicted.
            if (value == SnapshotValue.IGNORED) {
                return ignored;
            }
            if (value == SnapshotValue.UNVERSIONED) {
                return unversioned;
            }
            if (snapshot != null && snapshot.isRenameSource()) {
                return renameSources;
            }
            // A modified or deleted snapshot, a conflict, or a link state that
            // LinkState.isUnchanged rejects counts as a work-tree change and is always shown.
            final boolean workTreeChanged = value == SnapshotValue.MODIFIED || value == SnapshotValue.DELETED
                    || status != null && status.getType() == ChangeType.CONFLICTED
                    || linkState != null && !LinkState.isUnchanged(linkState, true);
            if (workTreeChanged) {
                return true;
            }
            // A missing snapshot or any non-UNCHANGED status type counts as staged; such a file
            // with no work-tree change shows only while "staged" is on, which is the default.
            if (value == SnapshotValue.MISSING || status != null && status.getType() != ChangeType.UNCHANGED) {
                return staged;
            }
            if (status != null && status.isAssumeUnchanged()) {
                return assumeUnchanged;
            }
            if (status != null && status.isSkipWorktree()) {
                return skipped;
            }
            if (linkState != null || status != null && status.isSubmodule()) {
                return submodules;
            }
            return unchanged;
        };
    }

    @Override
    protected void execute() {
        // Without an active shell on the current display, no dialog is shown.
        final Shell parent = Display.getCurrent() != null ? Display.getCurrent().getActiveShell() : null;
        if (parent == null) {
            return;
        }
        final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText("Filter Files");
        shell.setLayout(new GridLayout(1, false));
        new Label(shell, SWT.NONE).setText("Changed files are always shown. Also show:");
        final Button[] boxes = new Button[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            boxes[i] = new Button(shell, SWT.CHECK);
            boxes[i].setText(LABELS[i]);
            boxes[i].setSelection(isShown(KINDS[i]));
        }
        final Button ok = ModalShell.addButtons(shell, "OK", 1);
        // One-element array so the OK listener can record that the preferences were written;
        // closing the dialog any other way leaves both the preferences and the view untouched.
        final boolean[] stored = {false};
        ok.addListener(SWT.Selection, event -> {
            for (int i = 0; i < KINDS.length; i++) {
                Preferences.setBoolean("files.show." + KINDS[i], boxes[i].getSelection());
            }
            stored[0] = true;
            shell.close();
        });
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 60, null);
        if (stored[0]) {
            StatusUpdater.refresh(root.getRepositories());
            view.getWindow().showStatus();
        }
    }
}
