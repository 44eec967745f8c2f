/*
 * Passes the dialog's shell to ToolbarButton's constructor and adds no members of its own.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public class DialogContext extends ToolbarButton {

    public DialogContext(@NotNull Shell shell) {
        super(shell);
    }
}
