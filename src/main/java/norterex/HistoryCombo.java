package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ChangeListener;
import com.miratra.toolbar.gui.Colors;

/** The commit message box: an editable combo whose drop-down lists the paths of the shown files; choosing one appends it to the message instead of replacing it. */
public final class HistoryCombo {
    @NotNull
    private final Combo combo;
    private final int maxItems;
    @Nullable
    private Supplier<Set> supplier;
    @Nullable
    private ChangeListener changeListener;
    private boolean pathProposals = true;
    private boolean updating;
    @NotNull
    private String typedText = "";

    public HistoryCombo(@Nullable String toolTip, boolean readOnly, int maxItems, @Nullable Repository repository, @Nullable UiContext ui, @NotNull Combo combo) {
        this.combo = combo;
        this.maxItems = maxItems;
        combo.setToolTipText(toolTip != null ? toolTip : repository != null ? "Commit message for " + repository.getDirectory().getName() : null);
        combo.setEnabled(!readOnly);
        combo.addListener(SWT.Modify, event -> textModified());
        combo.addListener(SWT.FocusIn, event -> refresh());
    }

    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
    }

    public void setOptions(@NotNull ViewOptions options) {
        pathProposals = options.isPathProposals();
        if (options.isMonospace()) {
            combo.setFont(Colors.getInstance().getMonospaceFont());
        }
        refresh();
    }

    /** Supplies the paths offered in the drop-down. */
    public void setSupplier(@Nullable Supplier<Set> supplier) {
        this.supplier = supplier;
    }

    /** Told when the user changed the text, not when setText did. */
    public void setChangeListener(@Nullable ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @NotNull
    public String getText() {
        return combo.getText();
    }

    public void setText(@Nullable String text) {
        updating = true;
        try {
            combo.setText(text != null ? text : "");
            typedText = combo.getText();
        }
        finally {
            updating = false;
        }
    }

    /** The message as it is now; empty text gives null. */
    @Nullable
    public String getValue() {
        final String text = combo.getText();
        return text.isEmpty() ? null : text;
    }

    /** Offers the current paths again. */
    public void refresh() {
        if (combo.isDisposed()) {
            return;
        }
        final List<String> items = new ArrayList<>();
        if (pathProposals && supplier != null) {
            for (Object path : supplier.get()) {
                items.add(String.valueOf(path));
            }
            Collections.sort(items);
        }
        final String text = combo.getText();
        final Point selection = combo.getSelection();
        updating = true;
        try {
            combo.setItems(items.subList(0, Math.min(maxItems, items.size())).toArray(new String[0]));
            combo.setText(text);
            combo.setSelection(selection);
        }
        finally {
            updating = false;
        }
    }

    private void textModified() {
        if (updating) {
            return;
        }
        final String text = combo.getText();
        final int index = combo.getSelectionIndex();
        // A chosen path replaced the text; typing the last character of a path does not count.
        final boolean typed = text.length() == typedText.length() + 1 && text.startsWith(typedText);
        if (index >= 0 && text.equals(combo.getItem(index)) && !typed) {
            final String path = combo.getItem(index);
            final String message = typedText.isEmpty() || typedText.endsWith(" ") ? typedText + path : typedText + " " + path;
            updating = true;
            try {
                combo.deselectAll();
                combo.setText(message);
                combo.setSelection(new Point(message.length(), message.length()));
            }
            finally {
                updating = false;
            }
        }
        typedText = combo.getText();
        if (changeListener != null) {
            changeListener.notifyChanged(typedText);
        }
    }
}
