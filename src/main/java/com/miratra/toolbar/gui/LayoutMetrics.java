package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Heights derived from a composite's font. */
public final class LayoutMetrics {

    /** One line of the font plus a padding of 3 pixels above and below. */
    public static int headerHeight(@NotNull Composite composite) {
        GC gc = new GC(composite);
        try {
            return gc.getFontMetrics().getHeight() + 2 * 3 * Dpi.getScale(composite);
        } finally {
            gc.dispose();
        }
    }
}
