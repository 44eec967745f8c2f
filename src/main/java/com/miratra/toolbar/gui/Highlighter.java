/*
 * Shows one hint at a time in a borderless, on-top shell owned by the control's shell, sized to
 * the text and limited to the control's width. Calling show again disposes the previous shell
 * first. hide disposes the shell and clears the reference, so isShowing reports false until the
 * next show.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import norterex.HintStyle;

/** A hint text floating over the top or bottom half of a control, until hidden. */
public final class Highlighter {
    /**
     * Null while no hint is shown.
     */
    private Shell shell;

    /** Shows the hint centred in the chosen half of the control, replacing one already shown. */
    public void show(@NotNull String text, @NotNull HighlightPosition position, boolean wrap,
                     @NotNull Control control, @NotNull HintStyle style) {
        // Disposes any earlier hint, so at most one shell exists.
        hide();
        Display display = control.getDisplay();
        shell = new Shell(control.getShell(), SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL);
        FillLayout layout = new FillLayout();
        layout.marginWidth = 4;
        layout.marginHeight = 2;
        shell.setLayout(layout);
        shell.setBackground(display.getSystemColor(style.getBackground()));
        Label label = new Label(shell, wrap ? SWT.WRAP | SWT.CENTER : SWT.CENTER);
        label.setText(text);
        label.setBackground(display.getSystemColor(style.getBackground()));
        label.setForeground(display.getSystemColor(style.getForeground()));

        Rectangle area = control.getBounds();
        Point origin = control.toDisplay(0, 0);
        // With wrap on, the control's width is the width hint, so the text wraps to fit; otherwise
        // the text keeps its natural width.
        Point size = shell.computeSize(wrap ? area.width : SWT.DEFAULT, SWT.DEFAULT);
        size.x = Math.min(size.x, area.width);
        // A control 200 wide and 100 high with an 80×20 hint in TOP_HALF gives x offset
        // (200−80)/2=60 and y offset 0+(50−20)/2=15.
        int halfHeight = area.height / 2;
        int top = position == HighlightPosition.TOP_HALF ? 0 : halfHeight;
        // A hint taller than half the control gets a y offset of 0 within its half, rather than a
        // negative one.
        shell.setBounds(origin.x + (area.width - size.x) / 2,
                        origin.y + top + Math.max(0, (halfHeight - size.y) / 2),
                        size.x, size.y);
        shell.setVisible(true);
    }

    public void hide() {
        if (shell != null) {
            if (!shell.isDisposed()) {
                shell.dispose();
            }
            // Cleared even if the shell was already disposed, so isShowing turns false and
            // repeated hide calls do nothing.
            shell = null;
        }
    }

    public boolean isShowing() {
        return shell != null && !shell.isDisposed();
    }
}
