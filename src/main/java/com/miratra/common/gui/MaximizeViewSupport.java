package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;

import norterex.ActionItem;

/** The main window's name for {@link com.miratra.toolbar.gui.MaximizeViewSupport}. */
public final class MaximizeViewSupport extends com.miratra.toolbar.gui.MaximizeViewSupport {

    public static void install(@NotNull ActionItem item) {
        configure(item);
    }
}
