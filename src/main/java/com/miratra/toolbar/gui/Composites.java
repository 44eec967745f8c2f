package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class Composites {

    /** A plain composite; its creator sets the layout. */
    @NotNull
    public static Composite create(@NotNull Composite parent) {
        return new Composite(parent, SWT.NONE);
    }
}
