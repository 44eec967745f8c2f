/*
 * A toggle that stores whether the auxiliary branch gets its own colour in the journal graph,
 * applies that choice, and notifies the panel.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the own colour of the auxiliary branch in the graph. */
final class AuxiliaryColorAction extends ToolbarAction {
    static final String KEY = "journal.graph.showAuxRefWithOwnColor";

    @NotNull
    private final CommitJournalPanel panel;

    AuxiliaryColorAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(title);
        this.panel = panel;
    }

    @Override
    protected void execute() {
        // The new state is saved under KEY first; then it is applied, and the panel is told that
        // its settings changed.
        panel.preferences.setBoolean(KEY, isSelected());
        apply(panel, isSelected());
        panel.settingsChanged(this);
    }

    /**
     * Sets the label model's colour mode and redraws the graph. Being static, it needs only the
     * panel and the flag, not an action instance.
     */
    static void apply(@NotNull CommitJournalPanel panel, boolean ownColor) {
        panel.labelModel.setUseAuxiliaryColor(ownColor);
        panel.graphLayout.redraw();
    }
}
