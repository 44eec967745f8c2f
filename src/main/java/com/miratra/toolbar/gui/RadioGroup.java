package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/** Radio buttons of which exactly one is selected, wherever they sit in the widget tree. */
public final class RadioGroup {
    private final List<Button> buttons = new ArrayList<>();

    public void add(@NotNull Button button) {
        buttons.add(button);
    }

    /** Selects the button and deselects the others of the group. */
    public void select(@NotNull Button button) {
        for (Button other : buttons) {
            if (!other.isDisposed()) {
                other.setSelection(other == button);
            }
        }
    }
}
