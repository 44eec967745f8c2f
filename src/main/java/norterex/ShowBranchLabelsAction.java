/*
 * A journal toggle that stores its selection under journal.graph.showRefs, applies it to the
 * panel's graph layout and tells the panel that its settings changed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the branch and tag labels in the graph column. */
final class ShowBranchLabelsAction extends ToolbarAction {
    static final String KEY = "journal.graph.showRefs";

    @NotNull
    private final CommitJournalPanel panel;

    ShowBranchLabelsAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
        this.panel = panel;
    }

    @Override
    protected void execute() {
        panel.preferences.setBoolean(KEY, isSelected());
        apply(panel, isSelected());
        panel.settingsChanged(this);
    }

    /**
     * Static so that another journal can apply the same toggle without storing the preference
     * again, as SettingsUpdate does.
     */
    static void apply(@NotNull CommitJournalPanel panel, boolean show) {
        panel.graphLayout.setShowRefs(show);
    }
}
