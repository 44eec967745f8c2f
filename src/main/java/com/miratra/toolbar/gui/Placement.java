package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/** Where a notice appears over its window. */
public enum Placement {
    /** Centred horizontally, in the middle of the window's upper half. */
    TOP_HALF;

    /** The location of a notice of the size over the window bounds. */
    @NotNull
    public Point locate(@NotNull Rectangle window, @NotNull Point size) {
        return new Point(window.x + (window.width - size.x) / 2, window.y + window.height / 4 - size.y / 2);
    }
}
