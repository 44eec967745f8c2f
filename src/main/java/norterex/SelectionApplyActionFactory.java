/*
 * The menu item's edits are worked out when the item is added, from the source pane's selected
 * lines, and only applied when it is run. A change block lying wholly inside the selection is
 * replaced as one piece; every other changed line goes to LineApplyActionFactory.lineEdit.
 */
package norterex;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ContextMenu;

/** Adds the item that applies the selected lines of the source pane to the target pane: a block selected as a whole replaces its counterpart, the changed lines of a partly selected block are applied line by line. */
public final class SelectionApplyActionFactory {

    public static void add(String caption, int lineIndex, Integer column, @NotNull Menu menu, @NotNull ContextMenu contextMenu, @NotNull BaseDiffPane source, @NotNull BaseDiffPane target, @NotNull SelectionManager selectionManager, boolean toRight) {
        // A null caption or a target that can't take edits adds no item.
        if (caption == null || !LineApplyActionFactory.canApplyTo(target)) {
            return;
        }
        int[] lines = selectionManager.getSelectedLines(source);
        // The edits are computed once here, so running the item applies the selection as it was
        // when the menu opened.
        List<LineApplyActionFactory.Replacement> replacements = lines == null ? List.of() : selectionEdits(source, target, lines[0], lines[1]);
        ToolbarAction action = new ToolbarAction(caption) {
            @Override
            protected void run() {
                LineApplyActionFactory.apply(target, replacements);
            }
        };
        // With no selection or no changed line the item is shown but disabled.
        action.setEnabled(!replacements.isEmpty());
        contextMenu.addAction(action);
    }

    private static List<LineApplyActionFactory.Replacement> selectionEdits(DiffTextPane source, DiffTextPane target, int first, int last) {
        // Keyed by identity, so a block spanning several selected lines gives a single
        // replacement, made when its first line is met.
        Map<ChangeRange, Boolean> done = new IdentityHashMap<>();
        List<LineApplyActionFactory.Replacement> replacements = new ArrayList<>();
        for (int line = first; line <= last; line++) {
            LineChange change = source.getLineChange(line);
            if (change == null || change.getRange().getType().isEqual()) {
                continue;
            }
            ChangeRange range = change.getRange();
            ChangeRange counterpart = range.getCounterpart();
            if (counterpart != null && first <= range.getStart() && range.getEnd() - 1 <= last) {
                if (done.put(range, Boolean.TRUE) == null) {
                    // The counterpart's line range becomes character offsets in the target, the
                    // span that the source block's text replaces.
                    int start = target.getLineOffset(counterpart.getStart());
                    int end = target.getLineOffset(counterpart.getEnd());
                    replacements.add(new LineApplyActionFactory.Replacement(start, end, source.getLinesText(range.getStart(), range.getEnd()), range.getStart()));
                }
            } else {
                LineApplyActionFactory.Replacement replacement = LineApplyActionFactory.lineEdit(source, target, line);
                // lineEdit may return null, which adds nothing.
                if (replacement != null) {
                    replacements.add(replacement);
                }
            }
        }
        return replacements;
    }
}
