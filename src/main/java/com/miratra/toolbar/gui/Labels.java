package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/** Makes text labels. */
public class Labels {

    @NotNull
    public static Label create(@NotNull String text, @NotNull Font font, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setFont(font);
        return label;
    }

    /** A label that wraps its text at the width; shorter texts keep their own width. */
    @NotNull
    public static Control createWrapped(@NotNull String text, @NotNull Font font, int width, @NotNull Composite parent) {
        // The label sits in its own holder, whose custom layout decides the width at which the
        // label wraps.
        Composite holder = new Composite(parent, SWT.NONE);
        Label label = new Label(holder, SWT.WRAP);
        label.setText(text);
        label.setFont(font);
        holder.setLayout(new Layout() {
            @Override
            protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
                // The label's width on a single line, with no wrapping.
                int natural = label.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x;
                // The given width caps the result, and a smaller width hint from the parent lowers
                // the cap further.
                int limit = wHint == SWT.DEFAULT ? width : Math.min(wHint, width);
                // With width 300, a text 120 wide stays on one line at 120; a text 500 wide is
                // measured at 300 and wraps onto more lines, so the height grows.
                return label.computeSize(Math.min(natural, limit), SWT.DEFAULT, flushCache);
            }

            @Override
            protected void layout(Composite composite, boolean flushCache) {
                // The label fills the holder's client area.
                label.setBounds(composite.getClientArea());
            }
        });
        return holder;
    }

    /** The label text followed by a colon, e.g. "Pattern:". */
    @NotNull
    public static String withColon(@NotNull String text) {
        // "Pattern" becomes "Pattern:", while "Pattern:" is returned unchanged.
        return text.endsWith(":") ? text : text + ":";
    }
}
