/*
 * Adds one context-menu action that copies the changed piece of a source line over its counterpart
 * in the paired target line. findInnerRange picks the piece from the clicked column, and the
 * action is left disabled when no piece matches. When run, the target offsets are the paired
 * line's start plus the counterpart's start and end, and the edit goes through
 * LineApplyActionFactory.apply.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ContextMenu;

/** Adds the item that applies the clicked inner-line change of the source line to its paired target line. */
public final class InnerLineApplyActionFactory {

    public static void add(String caption, int lineIndex, @Nullable Integer column, @NotNull ContextMenu contextMenu, @NotNull BaseDiffPane source, @NotNull BaseDiffPane target, boolean toRight, @NotNull SelectionManager selectionManager) {
        // Without a caption, or when the target cannot take changes, no item is added at all.
        if (caption == null || !LineApplyActionFactory.canApplyTo(target)) {
            return;
        }
        LineChange change = source.getLineChange(lineIndex);
        InnerRange inner = findInnerRange(change, column);
        ToolbarAction action = new ToolbarAction(caption) {
            @Override
            protected void run() {
                InnerRange counterpart = inner.getCounterpart();
                int lineStart = target.getLineOffset(change.getPairedLine());
                String text = source.getLineText(lineIndex).substring(inner.getStart(), inner.getEnd());
                LineApplyActionFactory.apply(target, List.of(new LineApplyActionFactory.Replacement(lineStart + counterpart.getStart(), lineStart + counterpart.getEnd(), text, lineIndex)));
            }
        };
        action.setEnabled(inner != null);
        contextMenu.addAction(action);
    }

    @Nullable
    private static InnerRange findInnerRange(@Nullable LineChange change, @Nullable Integer column) {
        // A change with no paired line (a negative index) or without inner pieces yields null.
        if (change == null || change.getPairedLine() < 0 || change.getInnerRanges() == null || change.getInnerRanges().isEmpty()) {
            return null;
        }
        List<InnerRange> ranges = change.getInnerRanges();
        // Without a click column, a piece is chosen only when the line has exactly one.
        if (column == null) {
            return ranges.size() == 1 ? ranges.get(0) : null;
        }
        for (InnerRange range : ranges) {
            if (range.contains(column)) {
                return range;
            }
        }
        return null;
    }
}
