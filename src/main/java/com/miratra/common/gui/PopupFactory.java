package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;

/** Lays out a popup menu; a window turns the list into menu items. */
public interface PopupFactory {
    @NotNull
    ActionList createMenu();
}
