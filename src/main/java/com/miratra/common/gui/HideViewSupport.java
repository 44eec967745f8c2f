package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;

import norterex.ActionItem;

/** The main window's name for {@link com.miratra.toolbar.gui.HideViewSupport}. */
public final class HideViewSupport extends com.miratra.toolbar.gui.HideViewSupport {

    public static void install(@NotNull ActionItem item) {
        configure(item);
    }
}
