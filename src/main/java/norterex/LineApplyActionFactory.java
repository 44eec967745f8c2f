package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ContextMenu;

/** Adds the item that applies the clicked line of the source pane to the target pane: a line paired with a target line replaces it, any other changed line is inserted after the target's part of its block. */
public final class LineApplyActionFactory {

    /** A replacement of the target's text [start, end) made for the source line. */
    static final class Replacement {
        final int start;
        final int end;
        final String text;
        final int sourceLine;

        Replacement(int start, int end, @NotNull String text, int sourceLine) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.sourceLine = sourceLine;
        }
    }

    public static void add(String caption, int lineIndex, Integer column, @NotNull Menu menu, @NotNull ContextMenu contextMenu, @NotNull BaseDiffPane source, @NotNull BaseDiffPane target, boolean toRight, @NotNull SelectionManager selectionManager) {
        if (caption == null || !canApplyTo(target)) {
            return;
        }
        Replacement replacement = lineEdit(source, target, lineIndex);
        ToolbarAction action = new ToolbarAction(caption) {
            @Override
            protected void run() {
                apply(target, List.of(replacement));
            }
        };
        action.setEnabled(replacement != null);
        contextMenu.addAction(action);
    }

    static boolean canApplyTo(@NotNull DiffTextPane target) {
        return target.isActive() && target.getEditMode() != EditMode.NONE && target.isEditable() && target.canModify();
    }

    /** What applying the source line changes in the target, null for an unchanged line. */
    @Nullable
    static Replacement lineEdit(@NotNull DiffTextPane source, @NotNull DiffTextPane target, int line) {
        LineChange change = source.getLineChange(line);
        if (change == null || change.getRange().getType().isEqual() || change.getRange().getCounterpart() == null) {
            return null;
        }
        int paired = change.getPairedLine();
        if (paired >= 0) {
            int start = target.getLineOffset(paired);
            return new Replacement(start, start + target.getLineText(paired).length(), source.getLineText(line), line);
        }
        int at = target.getLineOffset(change.getRange().getCounterpart().getEnd());
        String text = source.getLinesText(line, line + 1);
        String all = target.getText().getText();
        if (at > 0 && at == all.length() && !all.endsWith("\n")) {
            // the target's last line has no line break: the new line goes behind one
            text = target.getText().getLineDelimiter() + text.replaceAll("\\R$", "");
        } else if (!text.endsWith("\n")) {
            text = text + target.getText().getLineDelimiter();
        }
        return new Replacement(at, at, text, line);
    }

    static void apply(@NotNull DiffTextPane target, @NotNull List<Replacement> replacements) {
        List<Replacement> ordered = new ArrayList<>(replacements);
        ordered.sort(Comparator.comparingInt((Replacement r) -> r.start).thenComparingInt(r -> r.sourceLine).reversed());
        for (Replacement replacement : ordered) {
            target.replace(replacement.start, replacement.end, replacement.text);
        }
        target.commitChanges();
    }
}
