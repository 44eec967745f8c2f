/*
 * Builds undo, redo, cut, copy, paste, delete, select all, find and find next actions, each
 * beeping when the focused control cannot take it. Undo and redo rely on a filter on the default
 * display that records each Text's and Combo's text into a History kept in the widget's data; step
 * moves an index through that list. Find and Find Next share one SearchModel.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The edit actions; each works on the control that has the keyboard focus when it runs. */
public class EditActions {
    private static final String HISTORY = "editHistory";
    /**
     * One per EditActions, shared by its Find and Find Next, so Find Next looks for the text
     * entered in Find.
     */
    private final SearchModel searchModel = new SearchModel();

    @NotNull
    public AppAction createUndo() {
        return createStep("Undo", -1);
    }

    @NotNull
    public AppAction createRedo() {
        return createStep("Redo", 1);
    }

    /** Shows the text step places before (-1) or after (1) the shown one in the focused field's history; enabled when there is one. */
    @NotNull
    private static AppAction createStep(@NotNull String title, int step) {
        // Removing before adding keeps a single registration of RECORD on the display however many
        // undo or redo actions are created.
        final Display display = Display.getDefault();
        display.removeFilter(SWT.Modify, RECORD);
        display.addFilter(SWT.Modify, RECORD);
        // Running applies the step; canApply calls step with apply false, which only checks that
        // the target index exists for the control focused at that moment.
        return new FocusAction(title, control -> step(control, step, true)) {
            @Override
            protected boolean canApply() {
                return step(display.getFocusControl(), step, false);
            }
        };
    }

    /** The texts a field had, and the index of the one it shows. */
    private static final class History {
        /**
         * Starts with the empty string at index 0, so the first recorded text of a field can be
         * undone back to empty.
         */
        final List<String> texts = new ArrayList<>(List.of(""));
        /**
         * Index into texts of the entry the widget shows; undo and redo move it and keep every
         * entry.
         */
        int shown;
    }

    /** Records every change of a Text's or Combo's text in its History, kept in its data. */
    private static final Listener RECORD = event -> {
        // Widgets other than Text and Combo give null and get only a History holding the empty
        // string.
        final String text = event.widget instanceof Text field ? field.getText() : event.widget instanceof Combo combo ? combo.getText() : null;
        History history = (History) event.widget.getData(HISTORY);
        if (history == null) {
            event.widget.setData(HISTORY, history = new History());
        }
        // A text equal to the shown entry adds nothing, which covers step writing back an entry it
        // has just selected.
        if (text != null && !text.equals(history.texts.get(history.shown))) {
            // Cuts off the redo tail after the shown entry, then appends and points shown at the
            // new last entry. Example: texts ["", a, b, c] with shown 1 after two undos; typing x
            // leaves ["", a, x] with shown 2.
            history.texts.subList(++history.shown, history.texts.size()).clear();
            history.texts.add(text);
        }
    };

    private static boolean step(@Nullable Control control, int step, boolean apply) {
        final History history = control != null ? (History) control.getData(HISTORY) : null;
        // A missing control or History yields -1, so the range check returns false before history
        // is dereferenced.
        final int shown = history != null ? history.shown + step : -1;
        if (shown < 0 || shown >= history.texts.size()) {
            return false;
        }
        if (apply) {
            // shown moves before setText, so any Modify event raised by setText finds the text
            // equal to texts[shown] and RECORD keeps the redo tail. Example: ["", a, b] at shown
            // 2; undo sets shown 1, then text a.
            history.shown = shown;
            // Other widgets seen by RECORD keep the one-entry History, where either step fails the
            // range check, so they never reach the Combo cast.
            if (control instanceof Text text) {
                text.setText(history.texts.get(shown));
            } else {
                ((Combo) control).setText(history.texts.get(shown));
            }
        }
        return true;
    }

    @NotNull
    public AppAction createCut() {
        return new FocusAction("Cut", control -> {
            if (control instanceof Text text) {
                text.cut();
            } else if (control instanceof StyledText text) {
                text.cut();
            } else if (control instanceof Combo combo) {
                combo.cut();
            } else {
                return false;
            }
            return true;
        });
    }

    @NotNull
    public AppAction createCopy(@NotNull Clipboard clipboard) {
        return new FocusAction("Copy", control -> {
            if (control instanceof Text text) {
                text.copy();
            } else if (control instanceof StyledText text) {
                text.copy();
            } else if (control instanceof Combo combo) {
                combo.copy();
            } else {
                // Tables and trees copy the text of their selected items, one per line, as plain
                // text; no selection or another control gives null and a beep.
                final String rows = selectedRows(control);
                if (rows == null) {
                    return false;
                }
                clipboard.setContents(new Object[] {rows}, new Transfer[] {TextTransfer.getInstance()});
            }
            return true;
        });
    }

    @NotNull
    public AppAction createPaste() {
        return new FocusAction("Paste", control -> {
            if (control instanceof Text text) {
                text.paste();
            } else if (control instanceof StyledText text) {
                text.paste();
            } else if (control instanceof Combo combo) {
                combo.paste();
            } else {
                return false;
            }
            return true;
        });
    }

    /** Deletes the selected text, or the character after the caret when nothing is selected. */
    @NotNull
    public AppAction createDelete() {
        return new FocusAction("Delete", control -> {
            if (control instanceof StyledText text) {
                text.invokeAction(ST.DELETE_NEXT);
            } else if (control instanceof Text text) {
                // With no selection and the caret before the end, selects the one character after
                // the caret, so inserting an empty string deletes either the selection or that
                // character.
                if (text.getSelectionCount() == 0 && text.getCaretPosition() < text.getCharCount()) {
                    text.setSelection(text.getCaretPosition(), text.getCaretPosition() + 1);
                }
                text.insert("");
            } else if (control instanceof Combo combo) {
                final Point at = combo.getSelection();
                final String text = combo.getText();
                // Rebuilds the text: keep up to at.x, resume at at.y, or at.y + 1 for an empty
                // selection, capped at the length. Example: "abcd" with caret 1 gives "a" + "cd" =
                // "acd"; caret 4 leaves "abcd".
                combo.setText(text.substring(0, at.x) + text.substring(Math.min(text.length(), at.x == at.y ? at.y + 1 : at.y)));
                // Puts the caret where the removed text began.
                combo.setSelection(new Point(at.x, at.x));
            } else {
                return false;
            }
            return true;
        });
    }

    @NotNull
    public AppAction createSelectAll() {
        return new FocusAction("Select All", control -> {
            if (control instanceof Text text) {
                text.selectAll();
            } else if (control instanceof StyledText text) {
                text.selectAll();
            } else if (control instanceof Combo combo) {
                combo.setSelection(new Point(0, combo.getText().length()));
            } else if (control instanceof Table table) {
                table.selectAll();
            } else if (control instanceof Tree tree) {
                tree.selectAll();
            } else {
                return false;
            }
            return true;
        });
    }

    /** Asks for the text to find, then selects its next occurrence in the focused text. */
    @NotNull
    public AppAction createFind(@NotNull UI ui) {
        return new FocusAction("Find", control -> {
            // The dialog opens with the last searched text, selected.
            final String text = prompt(ui.getShell(), "Find", searchModel.getText());
            // A closed dialog or empty entry returns true, so nothing beeps and the search text
            // stays as it was.
            if (text == null || text.isEmpty()) {
                return true;
            }
            searchModel.setText(text);
            return searchModel.findNext(control);
        });
    }

    /** Finds the next occurrence of the last searched text; asks for one when there is none yet. */
    @NotNull
    public AppAction createFindNext(@NotNull UI ui) {
        // A separate Find action, used only when nothing has been searched yet; it fills the
        // shared searchModel for later calls.
        final AppAction find = createFind(ui);
        return new FocusAction("Find Next", control -> {
            if (searchModel.getText().isEmpty()) {
                find.trigger();
                return true;
            }
            return searchModel.findNext(control);
        });
    }

    @NotNull
    public SearchModel getSearchModel() {
        return searchModel;
    }

    /** The text searched last, and the search in a text control. */
    public static final class SearchModel {
        @NotNull
        private String text = "";

        @NotNull
        public String getText() {
            return text;
        }

        public void setText(@NotNull String text) {
            this.text = text;
        }

        /** Selects the next occurrence after the selection, wrapping around at the end. */
        public boolean findNext(@Nullable Control control) {
            // With no search text there is nothing to find, so the action beeps.
            if (text.isEmpty()) {
                return false;
            }
            final String content;
            final int from;
            if (control instanceof StyledText styled) {
                content = styled.getText();
                // Searching from the selection end skips the match selected last time, so repeated
                // calls walk forward through the matches.
                from = styled.getSelection().y;
            } else if (control instanceof Text plain) {
                content = plain.getText();
                from = plain.getSelection().y;
            } else {
                return false;
            }
            int index = content.indexOf(text, from);
            // No match after that point: search again from the start, wrapping around. Example:
            // "abab" for ab with (0,2) selected selects (2,4); the next call finds nothing from 4
            // and selects (0,2).
            if (index < 0) {
                index = content.indexOf(text);
            }
            if (index < 0) {
                return false;
            }
            if (control instanceof StyledText styled) {
                styled.setSelection(index, index + text.length());
                styled.showSelection();
            } else {
                ((Text) control).setSelection(index, index + text.length());
            }
            return true;
        }
    }

    /**
     * Text of each selected item followed by a newline, or null for other controls or an empty
     * selection.
     */
    @Nullable
    private static String selectedRows(@Nullable Control control) {
        final StringBuilder rows = new StringBuilder();
        if (control instanceof Table table) {
            for (TableItem item : table.getSelection()) {
                rows.append(item.getText()).append('\n');
            }
        } else if (control instanceof Tree tree) {
            for (TreeItem item : tree.getSelection()) {
                rows.append(item.getText()).append('\n');
            }
        } else {
            return null;
        }
        return rows.length() == 0 ? null : rows.toString();
    }

    /** A small modal dialog with one text field; null when it is closed without Find. */
    @Nullable
    private static String prompt(@Nullable Shell parent, @NotNull String title, @NotNull String initial) {
        // Without a parent the dialog uses the default display and is not application modal.
        final Display display = parent != null ? parent.getDisplay() : Display.getDefault();
        final Shell shell = parent != null ? new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL) : new Shell(display, SWT.DIALOG_TRIM);
        shell.setText(title);
        shell.setLayout(new GridLayout(3, false));
        new Label(shell, SWT.NONE).setText("Text:");
        final Text field = new Text(shell, SWT.BORDER | SWT.SINGLE);
        field.setText(initial);
        field.selectAll();
        final GridData fieldData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        fieldData.widthHint = 240;
        field.setLayoutData(fieldData);
        final Button button = new Button(shell, SWT.PUSH);
        button.setText(title);
        // Enter in the field presses the Find button.
        shell.setDefaultButton(button);
        // Stays null unless the button is pressed, so closing the window another way returns null.
        final String[] result = new String[1];
        button.addListener(SWT.Selection, event -> {
            result[0] = field.getText();
            shell.close();
        });
        ModalShell.run(shell, null, 0, null);
        return result[0];
    }

    /**
     * Toolbar action whose Work gets the focused control and returns false when it cannot act on
     * it.
     */
    private static class FocusAction extends ToolbarAction {
        interface Work {
            boolean apply(@Nullable Control control);
        }

        private final Work work;

        FocusAction(@NotNull String title, @NotNull Work work) {
            super(title);
            this.work = work;
        }

        @Override
        protected void execute() {
            final Display display = Display.getCurrent();
            // getCurrent is null when not called on a UI thread; then nothing runs and nothing
            // beeps.
            if (display == null) {
                return;
            }
            final Control focus = display.getFocusControl();
            if (!work.apply(focus)) {
                display.beep();
            }
        }
    }
}
