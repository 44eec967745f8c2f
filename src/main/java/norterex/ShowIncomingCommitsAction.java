package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the commits only the remote branch has. */
final class ShowIncomingCommitsAction extends ToolbarAction {
    static final String KEY = "journal.graph.showIncomingCommits";

    @NotNull
    private final CommitJournalPanel panel;
    @NotNull
    private final ToolbarAction behindAction;

    ShowIncomingCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title, @NotNull ToolbarAction behindAction) {
        super(title);
        this.panel = panel;
        this.behindAction = behindAction;
    }

    @Override
    protected void execute() {
        panel.preferences.setBoolean(KEY, isSelected());
        behindAction.setEnabled(isSelected());
        panel.refresh();
        panel.settingsChanged(this);
    }
}
