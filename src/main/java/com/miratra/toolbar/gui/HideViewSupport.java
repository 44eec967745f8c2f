package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import norterex.ActionItem;

/** Sets up the Hide View item: Shift+Escape hides the active view. */
public class HideViewSupport {

    public static void configure(@NotNull ActionItem item) {
        item.setShortcut(SWT.SHIFT, SWT.ESC);
    }
}
