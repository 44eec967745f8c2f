package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A bordered frame around one content composite that fills it. */
public final class BorderPanel {
    private final Composite control;
    private final Composite content;

    private BorderPanel(Composite parent) {
        control = new Composite(parent, SWT.BORDER);
        control.setLayout(new FillLayout());
        content = new Composite(control, SWT.NONE);
        content.setLayout(new FillLayout());
    }

    public static @NotNull BorderPanel create(@NotNull Composite parent) {
        return new BorderPanel(parent);
    }

    /** The frame, to be placed in the parent. */
    public @NotNull Composite getControl() {
        return control;
    }

    /** The parent for the framed control. */
    public @NotNull Composite getContent() {
        return content;
    }
}
