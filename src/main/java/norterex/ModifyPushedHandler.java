/*
 * Logs the ids of the journal's selected commits under the norterex.journal logger, then runs the
 * wrapped change. The panel is only read when run is called, so the log shows the selection at
 * that moment.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Runs the change once the user agreed to modify pushed commits. */
final class ModifyPushedHandler implements Runnable {
    private static final Logger LOG = LogFactory.getLogger("norterex.journal");

    @NotNull
    private final CommitJournalPanel panel;
    @NotNull
    private final Runnable change;

    ModifyPushedHandler(@NotNull CommitJournalPanel panel, @NotNull Runnable change) {
        this.panel = panel;
        this.change = change;
    }

    @Override
    public void run() {
        LOG.info("Modifying pushed commits in " + panel.getSelectedIds());
        change.run();
    }
}
