package com.miratra.toolbar.gui;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Screen measures of controls, focus and the clipboard. */
public final class Dpi {
    private static final int BASE_DPI = 96;

    /** Whole-number factor by which the screen's resolution exceeds 96 dpi; at least 1. */
    public static int getScale(@NotNull Control control) {
        return Math.max(1, Math.round(control.getDisplay().getDPI().x / (float) BASE_DPI));
    }

    /** Average character width of the control's font, in pixels. */
    public static int getCharWidth(@NotNull Control control) {
        GC gc = new GC(control);
        try {
            return (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }

    public static void focus(@NotNull Control control) {
        control.setFocus();
    }

    /** Puts the text on the system clipboard. */
    public static void copyToClipboard(@NotNull String text, @NotNull Display display) {
        Clipboard clipboard = new Clipboard(display);
        try {
            if (text.isEmpty()) {
                clipboard.clearContents();
            } else {
                clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
            }
        } finally {
            clipboard.dispose();
        }
    }
}
