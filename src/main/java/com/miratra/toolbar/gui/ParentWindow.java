package com.miratra.toolbar.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/** Owner of the dialogs an action opens. */
public interface ParentWindow {

    @Nullable Shell getShell();
}
