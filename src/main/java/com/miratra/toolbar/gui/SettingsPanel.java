package com.miratra.toolbar.gui;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A one-line view panel: a left control of its natural size and a right control that takes the remaining width. */
public abstract class SettingsPanel {
    @NotNull
    private final String id;
    @NotNull
    private final String title;
    @NotNull
    private final Composite root;

    protected SettingsPanel(@NotNull String id, @NotNull String title, @NotNull ComponentHost host) {
        this.id = id;
        this.title = title;
        root = new Composite(host.getContainer(), SWT.NONE);
        final GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        root.setLayout(layout);
        final Control left = createLeftControl(root);
        left.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        final Control right = createRightControl(root);
        right.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    @NotNull
    protected abstract Control createLeftControl(@NotNull Composite parent);

    @NotNull
    protected abstract Control createRightControl(@NotNull Composite parent);

    /** The values the panel currently offers, such as the text of its combo. */
    protected abstract Set getActiveKeys();

    @NotNull
    public Control getControl() {
        return root;
    }
}
