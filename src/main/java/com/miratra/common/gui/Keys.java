package com.miratra.common.gui;

/** The same key codes as {@link com.miratra.toolbar.gui.Keys}. */
public final class Keys extends com.miratra.toolbar.gui.Keys {
}
