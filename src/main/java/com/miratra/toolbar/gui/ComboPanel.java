/*
 * Builds a margin-free composite holding one drop-down combo. The combo is stretched to the full
 * width and vertically centred. Callers place getRoot in their own layout and work with the combo
 * through getCombo.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** An editable combo that fills its panel horizontally. */
public final class ComboPanel {
    @NotNull
    private final Composite root;
    @NotNull
    private final Combo combo;

    private ComboPanel(@NotNull Composite parent) {
        root = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(1, false);
        // Zero margins keep the combo flush with the panel's edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        root.setLayout(layout);
        combo = new Combo(root, SWT.DROP_DOWN);
        // Takes all spare width but not spare height, and stays vertically centred.
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    @NotNull
    public static ComboPanel create(@NotNull Composite parent) {
        return new ComboPanel(parent);
    }

    @NotNull
    public Combo getCombo() {
        return combo;
    }

    @NotNull
    public Control getRoot() {
        return root;
    }
}
