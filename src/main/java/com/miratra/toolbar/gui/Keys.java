package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;

import norterex.Platform;

/** Platform-dependent key codes for accelerators. */
public class Keys {
    /** Command on macOS, Ctrl elsewhere. */
    public static final int PRIMARY_MODIFIER = SWT.MOD1;
    public static final int PRIMARY = PRIMARY_MODIFIER;
    /** The key that deletes: Backspace on macOS, Delete elsewhere. */
    public static final int PLATFORM_KEY = Platform.isMacOS() ? SWT.BS : SWT.DEL;
    public static final int DELETE = PLATFORM_KEY;
}
