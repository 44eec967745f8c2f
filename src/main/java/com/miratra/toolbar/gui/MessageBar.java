/*
 * Shows one notification at a time in a two-column strip: a wrapping label and a Close link, on
 * the system info background. show replaces the text, colours it red for errors and makes the
 * strip visible. setShown both hides the composite and excludes it from its parent's GridLayout,
 * so no empty gap remains. An optional timer hides the strip after the given seconds, but only if
 * no later show came in between.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

import norterex.Notification;
import norterex.NotificationOptions;

/** A bar at the top of a view that shows one notification at a time. */
public final class MessageBar {
    @NotNull
    private final Composite control;
    @NotNull
    private final Label text;
    /**
     * Counts show calls; each timer remembers the count of its own show and hides the bar only if
     * that count is still the latest.
     */
    private int shownCount;

    private MessageBar(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 4;
        control.setLayout(layout);
        Color background = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        control.setBackground(background);
        text = new Label(control, SWT.WRAP);
        text.setBackground(background);
        // Grabs horizontal space so the text fills the row and the Close link stays at the right.
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Link close = new Link(control, SWT.NONE);
        close.setText("<a>Close</a>");
        close.setBackground(background);
        close.addListener(SWT.Selection, event -> hide());
        setShown(false);
    }

    @NotNull
    public static MessageBar create(@NotNull Composite parent) {
        return new MessageBar(parent);
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    public void show(@NotNull Notification notification, @NotNull NotificationOptions options) {
        // A disposed bar ignores the call instead of touching its disposed widgets.
        if (control.isDisposed()) {
            return;
        }
        text.setText(notification.getText());
        text.setForeground(control.getDisplay().getSystemColor(notification.isError() ? SWT.COLOR_RED : SWT.COLOR_INFO_FOREGROUND));
        setShown(true);
        // Example: show with 5 seconds at count 0 captures 1; a second show at 2 seconds raises
        // the count to 2, so the first timer's check 1 == 2 fails and the newer notification stays
        // up.
        int shown = ++shownCount;
        // Zero or negative seconds keep the notification until Close or the next show.
        if (options.getSeconds() > 0) {
            control.getDisplay().timerExec(options.getSeconds() * 1000, () -> {
                if (shown == shownCount) {
                    hide();
                }
            });
        }
    }

    private void hide() {
        // A timer can fire after the bar has been disposed.
        if (!control.isDisposed()) {
            setShown(false);
        }
    }

    private void setShown(boolean shown) {
        control.setVisible(shown);
        // Only GridData supports exclusion; with other layout data the bar is just made invisible.
        if (control.getLayoutData() instanceof GridData data) {
            data.exclude = !shown;
        }
        // Lays out all descendants of the parent so the space appears or vanishes at once.
        control.getParent().layout(true, true);
    }
}
