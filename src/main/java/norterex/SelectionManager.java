package norterex;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells which lines of a diff pane the user has selected, for the apply actions. */
public final class SelectionManager {

    /** The first and last line of the pane's text selection, or null when no text is selected. */
    @Nullable
    public int[] getSelectedLines(@NotNull DiffTextPane pane) {
        Point selection = pane.getText().getSelectionRange();
        if (selection.y == 0) {
            return null;
        }
        int first = pane.getText().getLineAtOffset(selection.x);
        int endOffset = selection.x + selection.y;
        int last = pane.getText().getLineAtOffset(endOffset);
        if (last > first && pane.getText().getOffsetAtLine(last) == endOffset) {
            last--;
        }
        return new int[] {first, last};
    }
}
