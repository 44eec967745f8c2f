package norterex;

import org.jetbrains.annotations.NotNull;

/** Loads the history again after the auxiliary branch changed, so the new branch is shown. */
final class AuxiliaryBranchRefresh implements Runnable {
    @NotNull
    private final CommitJournalPanel panel;

    AuxiliaryBranchRefresh(@NotNull CommitJournalPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.journal.refresh();
    }
}
