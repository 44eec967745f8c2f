package com.miratra.toolbar.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The window whose shell parents the dialogs of the toolbar and menu actions. */
public class ToolbarButton implements ParentWindow {
    private final Shell shell;

    public ToolbarButton(@NotNull Shell shell) {
        this.shell = shell;
    }

    @Override
    public @Nullable Shell getShell() {
        return shell.isDisposed() ? null : shell;
    }
}
