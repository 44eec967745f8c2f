package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import norterex.ActionItem;

/** Sets up the Maximize View item: primary modifier + Shift + F12 maximizes or restores the active view. */
public class MaximizeViewSupport {

    public static void configure(@NotNull ActionItem item) {
        item.setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, SWT.F12);
    }
}
