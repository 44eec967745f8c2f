package com.miratra.common.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/** Where dialogs open: the shell that owns them. */
public interface DialogHost {
    @Nullable
    Shell getShell();
}
