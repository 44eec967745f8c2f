/*
 * Adds one block-apply action to a context menu, but only when the receiving pane can be edited.
 * isRight makes the left pane the source and the right pane the target; otherwise the roles are
 * reversed.
 */
package norterex;

import com.miratra.toolbar.gui.ContextMenu;

public class ApplyActionFactory {

    public static void add(String caption, int lineIndex, ContextMenu contextMenu, DiffView diffView, boolean isRight) {
        if (caption == null) {
            return;
        }
        DiffTextPane sourcePane;
        DiffTextPane targetPane;

        if (isRight) {
            sourcePane = diffView.getLeftPane();
            targetPane = diffView.getRightPane();
        } else {
            sourcePane = diffView.getRightPane();
            targetPane = diffView.getLeftPane();
        }

        if (targetPane.isActive() && targetPane.getEditMode() != EditMode.NONE && targetPane.isEditable() && targetPane.canModify()) {
            var sourceRc = (ChangeRange) sourcePane.getRangeAt(lineIndex);
            var destRc = sourceRc != null ? sourceRc.getCounterpart() : null;
            var action = new ApplyRangeAction(caption, isRight, diffView, sourceRc, destRc);
            // The item still appears in the menu but is disabled when no change range exists at
            // lineIndex or when that range has no counterpart.
            if (destRc == null) {
                action.setEnabled(false);
            }

            contextMenu.addAction(action);
        }
    }
}
