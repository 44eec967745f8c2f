/*
 * Lays out a dialog's bottom row as a two-column grid: a check-box column that takes the spare
 * width and a button column pinned to the right end. Each added button widens the button grid by
 * one column, so all buttons sit in one row, and each button is remembered by its id for later
 * lookup.
 */
package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The bottom row of a dialog: check boxes at the left, the buttons at the right. */
public final class ButtonBar {
    @NotNull
    private final Composite control;
    @NotNull
    private final Composite checkboxes;
    @NotNull
    private final Composite buttons;
    /**
     * Keyed by DialogButton id in insertion order; adding a second button with the same id
     * replaces the first in the map, though both stay on screen.
     */
    private final Map<Integer, Button> buttonsById = new LinkedHashMap<>();

    public ButtonBar(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        control.setLayout(layout);
        checkboxes = new Composite(control, SWT.NONE);
        GridLayout checkboxLayout = new GridLayout(1, false);
        checkboxLayout.marginWidth = 0;
        checkboxLayout.marginHeight = 0;
        checkboxes.setLayout(checkboxLayout);
        // Grabbing the spare horizontal space here is what pushes the buttons to the right.
        checkboxes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        buttons = new Composite(control, SWT.NONE);
        // Starts with no columns and gains one per added button; equal-width columns make every
        // button as wide as the widest.
        GridLayout buttonLayout = new GridLayout(0, true);
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttons.setLayout(buttonLayout);
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
    }

    @NotNull
    public Button addCheckbox(@NotNull String label) {
        Button button = new Button(checkboxes, SWT.CHECK);
        button.setText(label);
        return button;
    }

    /** The cancel button is also pressed when the user closes the dialog with Escape. */
    @NotNull
    public Button addButton(@NotNull DialogButton dialogButton, @NotNull ButtonRole role) {
        Button button = new Button(buttons, SWT.PUSH);
        button.setText(dialogButton.getLabel());
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Each button is at least 80 pixels wide, and wider when its label needs more room.
        data.widthHint = Math.max(80, button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        button.setLayoutData(data);
        ((GridLayout) buttons.getLayout()).numColumns++;
        button.addListener(SWT.Selection, event -> dialogButton.pressed());
        if (role == ButtonRole.CANCEL) {
            control.getShell().addListener(SWT.Traverse, event -> {
                if (event.detail == SWT.TRAVERSE_ESCAPE) {
                    // Stops SWT's own Escape traversal, so pressing the cancel button is the only
                    // effect of the key.
                    event.doit = false;
                    dialogButton.pressed();
                }
            });
        }
        buttonsById.put(dialogButton.getId(), button);
        return button;
    }

    /** The button added with the id, or null. */
    @Nullable
    public Button getButton(int id) {
        return buttonsById.get(id);
    }

    @NotNull
    public Control getControl() {
        return control;
    }
}
