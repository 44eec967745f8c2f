package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the remote-only commits that were rewritten locally, such as those a rebase replaced; the base of the journal toggles that refresh it. */
class ShowBehindCommitsAction extends ToolbarAction {
    @NotNull
    final CommitJournalPanel panel;
    private final String key;

    ShowBehindCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
        this(panel, title, "journal.graph.showBehindNotIncomingCommits");
    }

    ShowBehindCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title, @NotNull String key) {
        super(title);
        this.panel = panel;
        this.key = key;
    }

    @Override
    protected void execute() {
        panel.preferences.setBoolean(key, isSelected());
        panel.refresh();
        panel.settingsChanged(this);
    }
}
