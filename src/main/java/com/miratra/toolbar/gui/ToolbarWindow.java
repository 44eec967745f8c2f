package com.miratra.toolbar.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The window a service works for: the shell its dialogs belong to. */
public class ToolbarWindow {
    @NotNull
    private final Shell shell;

    public ToolbarWindow(@NotNull Shell shell) {
        this.shell = shell;
    }
}
