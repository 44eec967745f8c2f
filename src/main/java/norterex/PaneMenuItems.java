/*
 * Adds Copy and Select All after a separator in a diff pane's context menu, both acting on the
 * pane's text widget.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ContextMenu;

/** The context menu items a diff pane has of its own: copying its text. */
public final class PaneMenuItems {

    public static void addItems(@NotNull BaseDiffPane pane, @NotNull ContextMenu contextMenu) {
        contextMenu.addSeparator();
        ToolbarAction copy = new ToolbarAction("Copy") {
            @Override
            protected void run() {
                pane.getText().copy();
            }
        };
        // Enabled states are read once while the menu is built, so Copy stays disabled when
        // nothing is selected at that moment.
        copy.setEnabled(pane.getText().getSelectionCount() > 0);
        contextMenu.addAction(copy);
        ToolbarAction selectAll = new ToolbarAction("Select All") {
            @Override
            protected void run() {
                pane.getText().selectAll();
            }
        };
        // Select All is disabled for an empty pane.
        selectAll.setEnabled(pane.getText().getCharCount() > 0);
        contextMenu.addAction(selectAll);
    }
}
