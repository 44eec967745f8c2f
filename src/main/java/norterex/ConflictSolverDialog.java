/*
 * Shows a dialog with our and their version read-only side by side, above an editable result.
 * findConflicts scans text line by line for git's conflict markers, including the diff3 base
 * section, and returns offset arrays. take() uses these arrays to replace conflicts. Each
 * modification of the result refreshes value and the warning about remaining markers, and ask()
 * returns value after OK.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;

/**
 * Shows our and their version of a conflicted file above the result, which starts as the working
 * tree file with git's conflict markers. "Take Ours", "Take Theirs" and "Take Both" resolve the
 * conflict at the cursor, or all conflicts when the cursor is in none; the result can also be
 * edited. OK gives the result.
 */
public final class ConflictSolverDialog extends ValidatingDialog {
    /**
     * A marker counts only at the start of a line, and since the check uses startsWith, a line
     * that continues after the seven characters also matches.
     */
    private static final String START = "<<<<<<<";
    private static final String BASE = "|||||||";
    private static final String SEPARATOR = "=======";
    private static final String END = ">>>>>>>";

    private final String ours;
    private final String theirs;
    private final String initialResult;
    private StyledText result;
    /**
     * The last seen result text, refreshed on each modification, which ask() returns after OK.
     */
    private String value;

    public ConflictSolverDialog(@NotNull Path path, @NotNull String ours, @NotNull String theirs, @NotNull String result, @NotNull UiContext ui) {
        super(SWT.RESIZE, "Conflict Solver", "Resolve the conflicts of " + path + ": take ours, theirs or both for the conflict at the cursor (for all conflicts when the cursor is in none), or edit the result. The result is saved to the working tree and staged.", ui);
        this.ours = ours;
        this.theirs = theirs;
        this.initialResult = result;
        // OK is relabelled because ConflictAction saves and stages the returned result.
        getOkButton().setText("Save & Stage");
    }

    /**
     * Shows the dialog; the result after OK, null after Cancel.
     */
    @Nullable
    public String ask() {
        // The action does nothing, since the dialog only collects the text and the caller writes
        // it.
        return open(new DialogAction() {
            @Override
            protected void perform() {
            }
        }) ? value : null;
    }

    @Override
    @NotNull
    protected Control createContentArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        SashForm panes = new SashForm(area, SWT.VERTICAL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 900;
        data.heightHint = 550;
        panes.setLayoutData(data);
        SashForm sources = new SashForm(panes, SWT.HORIZONTAL);
        createText(sources, "Ours", ours, false);
        createText(sources, "Theirs", theirs, false);
        result = createText(panes, "Result", initialResult, true);
        // The listener is added after createText has set the content, so the initial text doesn't
        // fire it, and value and the warning are set explicitly below.
        result.addListener(SWT.Modify, event -> updateWarning());

        Composite buttons = new Composite(area, SWT.NONE);
        buttons.setLayout(new RowLayout(SWT.HORIZONTAL));
        addButton(buttons, "Take Ours", true, false);
        addButton(buttons, "Take Theirs", false, true);
        addButton(buttons, "Take Both", true, true);
        value = initialResult;
        updateWarning();
        return area;
    }

    private StyledText createText(@NotNull Composite parent, @NotNull String title, @NotNull String content, boolean editable) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        group.setLayout(new GridLayout(1, false));
        StyledText text = new StyledText(group, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        text.setFont(Colors.getFonts().getMonospaceFont());
        text.setText(content);
        text.setEditable(editable);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return text;
    }

    private void addButton(@NotNull Composite parent, @NotNull String label, boolean takeOurs, boolean takeTheirs) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.addListener(SWT.Selection, event -> take(takeOurs, takeTheirs));
    }

    private void updateWarning() {
        value = result.getText();
        setWarning(findConflicts(value).isEmpty() ? null : "The result still contains conflict markers.");
    }

    /**
     * Replaces the conflict at the cursor, or every conflict when the cursor is in none, by our
     * lines, their lines or both.
     */
    private void take(boolean takeOurs, boolean takeTheirs) {
        String text = result.getText();
        int caret = result.getCaretOffset();
        List<int[]> conflicts = findConflicts(text);
        // The caret is in a conflict when it lies from the start marker up to, but not including,
        // the end of the closing marker's line.
        boolean atCaret = conflicts.stream().anyMatch(conflict -> caret >= conflict[0] && caret < conflict[5]);
        StringBuilder resolved = new StringBuilder(text);
        // Conflicts are replaced from last to first, so the offsets of earlier conflicts stay
        // valid in the StringBuilder.
        for (int i = conflicts.size() - 1; i >= 0; i--) {
            int[] conflict = conflicts.get(i);
            // When the caret is in a conflict, only that conflict is replaced; otherwise all of
            // them are.
            if (atCaret && (caret < conflict[0] || caret >= conflict[5])) {
                continue;
            }
            // The substrings come from the unchanged text, which is where the offsets point. For
            // example, "<<<<<<< a\nx\n=======\ny\n>>>>>>> b\n" gives {0,10,12,20,22,32}, and Take
            // Both joins "x\n" and "y\n".
            String replacement = (takeOurs ? text.substring(conflict[1], conflict[2]) : "") + (takeTheirs ? text.substring(conflict[3], conflict[4]) : "");
            resolved.replace(conflict[0], conflict[5], replacement);
        }
        // The top line is restored so the view doesn't jump, and the caret is clamped because the
        // text may now be shorter.
        int top = result.getTopIndex();
        result.setText(resolved.toString());
        result.setTopIndex(top);
        result.setCaretOffset(Math.min(caret, result.getCharCount()));
    }

    /**
     * The conflicts of the text, each as offsets: start, our lines' start and end, their lines'
     * start and end, end (after the closing marker's line).
     */
    @NotNull
    static List<int[]> findConflicts(@NotNull String text) {
        List<int[]> conflicts = new ArrayList<>();
        int[] conflict = null;
        int offset = 0;
        while (offset < text.length()) {
            int lineEnd = text.indexOf('\n', offset);
            // next is the offset after the line's newline, or the text length for a last line
            // without one.
            int next = lineEnd < 0 ? text.length() : lineEnd + 1;
            // A start marker opens a new conflict and drops any unfinished one.
            if (text.startsWith(START, offset)) {
                conflict = new int[] {offset, next, -1, -1, -1, -1};
            } else if (conflict != null && conflict[2] < 0 && text.startsWith(BASE, offset)) {
                conflict[2] = offset;
            } else if (conflict != null && conflict[3] < 0 && text.startsWith(SEPARATOR, offset)) {
                // Without a base section, the separator ends our lines.
                if (conflict[2] < 0) {
                    conflict[2] = offset;
                }
                conflict[3] = next;
            } else if (conflict != null && conflict[3] >= 0 && text.startsWith(END, offset)) {
                conflict[4] = offset;
                conflict[5] = next;
                conflicts.add(conflict);
                conflict = null;
            }
            offset = next;
        }
        return conflicts;
    }
}
