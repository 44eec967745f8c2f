package com.miratra.common.gui;

/** The main window's name for {@link com.miratra.toolbar.gui.StandardMenuItems}. */
public final class StandardMenuItems extends com.miratra.toolbar.gui.StandardMenuItems {
}
