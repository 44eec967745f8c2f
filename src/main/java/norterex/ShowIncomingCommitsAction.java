/*
 * A journal toggle stored under journal.graph.showIncomingCommits that also enables or disables a
 * second action to match its own selection.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the commits only the remote branch has. */
final class ShowIncomingCommitsAction extends ShowBehindCommitsAction {
    @NotNull
    private final ToolbarAction behindAction;

    ShowIncomingCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title, @NotNull ToolbarAction behindAction) {
        super(panel, title, "journal.graph.showIncomingCommits");
        this.behindAction = behindAction;
    }

    @Override
    protected void execute() {
        // The dependent action is updated before the base class stores the preference and
        // refreshes the panel.
        behindAction.setEnabled(isSelected());
        super.execute();
    }
}
