package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Makes plain widgets. */
public final class Widgets {

    /** A composite without border or layout; the caller lays it out. */
    @NotNull
    public static Composite createComposite(@NotNull Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    @NotNull
    public static StyledText createStyledText(@NotNull Composite parent, int style) {
        return new StyledText(parent, style);
    }
}
