/*
 * Wraps an SWT radio button that is registered in a RadioGroup and exposes it as an Editor. Change
 * listeners are called for user clicks, through the SWT Selection listener, and for select() calls
 * that actually change the selection.
 */
package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.RadioGroup;

/** A radio button of a group; listeners hear when its selection changes. */
public final class RadioButton implements Editor {
    private final Button button;
    private final RadioGroup group;
    /**
     * Copy-on-write, so a listener can register another listener during notification without a
     * ConcurrentModificationException.
     */
    private final List<EditorChangeListener> listeners = new CopyOnWriteArrayList<>();

    public RadioButton(@NotNull String label, @NotNull RadioGroup group, @NotNull Composite parent) {
        this.group = group;
        this.button = new Button(parent, SWT.RADIO);
        button.setText(label);
        group.add(button);
        // SWT sends Selection to the button that was selected and to the one that lost it.
        button.addListener(SWT.Selection, event -> fireChanged());
    }

    public void select() {
        // An already selected button returns without notifying, so select() fires only on a real
        // change.
        if (button.getSelection()) {
            return;
        }
        group.select(button);
        // Listeners are notified directly here for the programmatic selection instead of through
        // the click listener.
        fireChanged();
    }

    public boolean isSelected() {
        return button.getSelection();
    }

    @NotNull
    @Override
    public Control getControl() {
        return button;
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
}
