package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the commits that two or more of the shown branches have. */
final class ShowCommonCommitsAction extends ToolbarAction {
    static final String KEY = "journal.graph.showCommonCommits";

    @NotNull
    private final CommitJournalPanel panel;

    ShowCommonCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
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
