/*
 * A journal action that edits the auxiliary branch limits and reloads the journal when they
 * change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** "Auxiliary Branch Settings...": edits how many commits of the auxiliary branch the journal shows. */
final class AuxiliaryBranchSettingsAction extends ToolbarAction {
    @NotNull
    private final CommitJournalPanel panel;

    AuxiliaryBranchSettingsAction(@NotNull CommitJournalPanel panel, @NotNull ChangeNotifier notifier) {
        super("Auxiliary Branch Settings...");
        this.panel = panel;
        // On every change notice, the action is enabled only while the panel has branch tips; that
        // list is read while synchronized on the panel.
        notifier.addListener(() -> {
            synchronized (panel) {
                setEnabled(!panel.branchTips.isEmpty());
            }
        });
    }

    @Override
    protected void execute() {
        // The limits are reloaded only when editLimits reports an edit, and before the refresh, so
        // the refreshed journal uses them.
        if (LayoutSettingsAction.editLimits(panel, "Auxiliary Branch", 2, 3)) {
            panel.loadLimits();
            panel.journal.refresh();
        }
    }
}
