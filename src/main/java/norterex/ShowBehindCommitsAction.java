package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the remote-only commits that were rewritten locally, such as those a rebase replaced. */
final class ShowBehindCommitsAction extends ToolbarAction {
    static final String KEY = "journal.graph.showBehindNotIncomingCommits";

    @NotNull
    private final CommitJournalPanel panel;

    ShowBehindCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
        this.panel = panel;
    }

    @Override
    protected void execute() {
        panel.preferences.setBoolean(KEY, isSelected());
        panel.refresh();
        panel.settingsChanged(this);
    }
}
