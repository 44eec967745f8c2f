/*
 * Wraps a single-line SWT Text as an Editor, notifying change listeners on each modification and,
 * when a completion provider is given, showing a popup list of proposals below the field while the
 * user types. The popup shell and its list are created on demand, reused while open, and disposed
 * by closePopup, which nulls both fields. Arrow keys in the field move the popup selection, Escape
 * closes it, and Enter or a double click in the list copies the chosen proposal into the field.
 * The taking flag keeps the popup from reopening while a chosen proposal is written.
 */
package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.Sizes;

/** A single-line text editor. */
public final class TextField implements Editor {
    private final Text text;
    private final CompletionProvider completions;
    private final List<EditorChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Shell popup;
    private org.eclipse.swt.widgets.List popupList;
    /**
     * True only while takeSelection writes a chosen proposal into the field.
     */
    private boolean taking;

    private TextField(@Nullable CompletionProvider completions, @NotNull Composite parent) {
        this.completions = completions;
        this.text = new Text(parent, SWT.SINGLE | SWT.BORDER);
        text.addListener(SWT.Modify, event -> {
            fireChanged();
            // The popup needs focus, so setText on an unfocused field only notifies listeners.
            if (this.completions != null && !taking && text.isFocusControl()) {
                updatePopup();
            }
        });
        text.addListener(SWT.KeyDown, event -> {
            if (isPopupOpen() && (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP)) {
                int index = popupList.getSelectionIndex() + (event.keyCode == SWT.ARROW_DOWN ? 1 : -1);
                // The index is clamped to the list: with 3 items, Down from 2 stays at 2 and Up
                // from 0 stays at 0.
                popupList.select(Math.max(0, Math.min(index, popupList.getItemCount() - 1)));
                // Cancelling the key stops the caret moving in the field.
                event.doit = false;
            }
        });
        text.addListener(SWT.Traverse, event -> {
            if (event.detail == SWT.TRAVERSE_ESCAPE && isPopupOpen()) {
                closePopup();
                // Consuming the traversal makes Escape close only the popup, not traverse any
                // further.
                event.doit = false;
            }
        });
        // Deferred because the new focus owner is only known after the focus-out event; this way a
        // click into the popup list keeps it open.
        text.addListener(SWT.FocusOut, event -> text.getDisplay().asyncExec(() -> {
            if (isPopupOpen() && !popupList.isFocusControl()) {
                closePopup();
            }
        }));
        text.addListener(SWT.Dispose, event -> closePopup());
    }

    @NotNull
    public static TextField create(@Nullable CompletionProvider completions, @NotNull Composite parent) {
        return new TextField(completions, parent);
    }

    /** The preferred width, in average characters. */
    public void setColumns(int columns) {
        // Width is columns times the average character width, height the field's natural height;
        // for example 20 columns at 7 pixels gives 140 pixels.
        Sizes.setPreferredSize(text, new Point(columns * Dpi.getCharWidth(text), text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
    }

    public void setText(@NotNull String value) {
        text.setText(value);
    }

    /** The text, or null when it is empty or blank. */
    @Nullable
    public String getNonEmptyText() {
        String value = text.getText();
        // Whitespace-only text counts as empty too, but non-blank text is returned untrimmed.
        return value.isBlank() ? null : value;
    }

    public void setEnabled(boolean enabled) {
        text.setEnabled(enabled);
        if (!enabled) {
            closePopup();
        }
    }

    public boolean isPopupOpen() {
        return popup != null && !popup.isDisposed() && popup.isVisible();
    }

    public void closePopup() {
        if (popup != null && !popup.isDisposed()) {
            popup.dispose();
        }
        // Both fields are cleared even if the shell was already disposed, so the next updatePopup
        // builds a new popup.
        popup = null;
        popupList = null;
    }

    @NotNull
    @Override
    public Control getControl() {
        return text;
    }

    @Override
    public void addChangeListener(@NotNull EditorChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        for (EditorChangeListener listener : listeners) {
            listener.editorChanged(this);
        }
    }

    private void updatePopup() {
        List<Completion> proposals = completions.getCompletions(text.getText());
        // Having no proposals closes an open popup rather than showing an empty list.
        if (proposals.isEmpty()) {
            closePopup();
            return;
        }
        if (popup == null) {
            popup = new Shell(text.getShell(), SWT.ON_TOP | SWT.TOOL);
            popup.setLayout(new FillLayout());
            popupList = new org.eclipse.swt.widgets.List(popup, SWT.SINGLE | SWT.V_SCROLL);
            popupList.addListener(SWT.DefaultSelection, event -> takeSelection());
            popupList.addListener(SWT.Traverse, event -> {
                if (event.detail == SWT.TRAVERSE_RETURN) {
                    takeSelection();
                    event.doit = false;
                } else if (event.detail == SWT.TRAVERSE_ESCAPE) {
                    closePopup();
                    event.doit = false;
                }
            });
        }
        popupList.removeAll();
        for (Completion proposal : proposals) {
            popupList.add(proposal.getText());
        }
        // The first proposal is preselected so Enter takes it straight away.
        popupList.select(0);
        Point size = text.getSize();
        Point location = text.toDisplay(0, size.y);
        // At most 8 rows are shown, plus the list borders and 4 pixels; for example 3 proposals at
        // 16 pixels with a 1-pixel border give 48 + 2 + 4 = 54.
        int height = Math.min(proposals.size(), 8) * popupList.getItemHeight() + 2 * popupList.getBorderWidth() + 4;
        // Placed just below the field in display coordinates, as wide as the field.
        popup.setBounds(location.x, location.y, size.x, height);
        popup.setVisible(true);
    }

    private void takeSelection() {
        if (!isPopupOpen() || popupList.getSelectionIndex() < 0) {
            return;
        }
        // The value is read before closePopup, which disposes the list.
        String value = popupList.getItem(popupList.getSelectionIndex());
        closePopup();
        // The flag stops the Modify listener from reopening the popup, while change listeners are
        // still notified; the finally block resets it even if setText throws.
        taking = true;
        try {
            text.setText(value);
        } finally {
            taking = false;
        }
        // Puts the caret after the inserted text and returns focus from the list to the field.
        text.setSelection(value.length());
        text.setFocus();
    }
}
