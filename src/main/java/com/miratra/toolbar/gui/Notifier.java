/*
 * Pops up a small borderless, always-on-top tool shell holding a one-line label over a parent
 * shell, with the text in red for errors or in the info colour otherwise. The shell is sized to
 * its content and placed by the Placement against the parent's bounds. It is disposed by a mouse
 * click or by a timer, whichever comes first. Nothing is shown without a live parent.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows short notices over a window that close by themselves after some seconds or on a click. */
public final class Notifier {

    public void showError(@NotNull String text, int seconds, @NotNull Placement placement, @Nullable Shell parent) {
        show(text, true, seconds, placement, parent);
    }

    public void showInfo(@NotNull String text, int seconds, @NotNull Placement placement, @Nullable Shell parent) {
        show(text, false, seconds, placement, parent);
    }

    private void show(@NotNull String text, boolean error, int seconds, @NotNull Placement placement, @Nullable Shell parent) {
        // Without a live parent there is no display or bounds to place against, so the notice is
        // dropped silently.
        if (parent == null || parent.isDisposed()) {
            return;
        }
        Display display = parent.getDisplay();
        Shell notice = new Shell(parent, SWT.TOOL | SWT.NO_TRIM | SWT.ON_TOP);
        FillLayout layout = new FillLayout();
        layout.marginWidth = 12;
        layout.marginHeight = 8;
        notice.setLayout(layout);
        Color background = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        notice.setBackground(background);
        Label label = new Label(notice, SWT.NONE);
        label.setText(text);
        label.setBackground(background);
        label.setForeground(display.getSystemColor(error ? SWT.COLOR_RED : SWT.COLOR_INFO_FOREGROUND));
        label.setFont(Colors.getFonts().getBoldFont());

        // The natural size, including the FillLayout margins of 12 and 8, must be known before
        // placement, because Placement centres by size.
        Point size = notice.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        notice.setSize(size);
        notice.setLocation(placement.locate(parent.getBounds(), size));
        // Both the label and the shell listen: the label covers most of the shell, and a click on
        // the margins lands on the shell.
        label.addListener(SWT.MouseDown, event -> notice.dispose());
        notice.addListener(SWT.MouseDown, event -> notice.dispose());
        notice.setVisible(true);
        // At least one second, so 0 or a negative count still closes the notice after 1000 ms; the
        // disposal check covers a click that closed it first.
        display.timerExec(Math.max(1, seconds) * 1000, () -> {
            if (!notice.isDisposed()) {
                notice.dispose();
            }
        });
    }
}
