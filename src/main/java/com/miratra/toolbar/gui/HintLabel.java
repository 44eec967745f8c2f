/*
 * Creates a wrapping label with the given text and colour, storing the requested wrap width on it
 * as widget data.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A wrapping label for hints below the controls of a dialog. */
public final class HintLabel {
    /**
     * Key of the widget data holding the wrap width, boxed as an Integer.
     */
    public static final String WRAP_WIDTH = "hintLabel.wrapWidth";

    @NotNull
    public static Control create(@NotNull String text, @Nullable Color color, int wrapWidth, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        label.setText(text);
        // A null colour gives the control's default foreground.
        label.setForeground(color);
        label.setData(WRAP_WIDTH, wrapWidth);
        return label;
    }
}
