package com.miratra.toolbar.gui;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the main window: a bar at the top (createTabControl) over the view's content (createTextWidgetArea). */
public abstract class ViewTab {
    @NotNull
    private final String title;
    @Nullable
    private final String icon;
    @Nullable
    private final ViewListener listener;
    @Nullable
    private Composite control;
    @Nullable
    private CTabItem item;
    private boolean shown;

    protected ViewTab(@NotNull String title, @Nullable String icon, @Nullable ViewListener listener) {
        this.title = title;
        this.icon = icon;
        this.listener = listener;
    }

    /** Builds the view in the parent; once only. */
    @NotNull
    public Control create(@NotNull Composite parent) {
        if (control != null) {
            throw new IllegalStateException("View " + title + " has already been created");
        }
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        composite.setLayout(layout);
        control = composite;

        Control bar = createTabControl(composite);
        bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Control area = createTextWidgetArea(composite);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        composite.addListener(SWT.Show, event -> composite.getDisplay().asyncExec(this::updateShown));
        composite.addListener(SWT.Hide, event -> composite.getDisplay().asyncExec(this::updateShown));
        composite.addListener(SWT.Paint, event -> updateShown());
        return composite;
    }

    /** Whether the view can be seen now: created, in its selected tab, and in a visible window. */
    public boolean isShown() {
        Composite composite = control;
        if (composite == null || composite.isDisposed() || !composite.isVisible()) {
            return false;
        }
        CTabItem tabItem = item;
        return tabItem == null || tabItem.isDisposed() || tabItem.getParent().getSelection() == tabItem;
    }

    /** Brings the view forward (selects its tab) and gives it the focus. */
    public void activate() {
        Composite composite = control;
        if (composite == null || composite.isDisposed()) {
            return;
        }
        CTabItem tabItem = item;
        if (tabItem != null && !tabItem.isDisposed()) {
            tabItem.getParent().setSelection(tabItem);
        }
        for (Object focusControl : getFocusControls()) {
            if (focusControl instanceof Control c && !c.isDisposed() && c.setFocus()) {
                break;
            }
        }
        updateShown();
    }

    private void updateShown() {
        boolean nowShown = isShown();
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                listener.visibilityChanged(this, nowShown);
            }
        }
    }

    /** The bar above the content, e.g. for notifications. */
    @NotNull
    protected abstract Control createTabControl(@NotNull Composite tabFolder);

    @NotNull
    protected abstract Control createTextWidgetArea(@NotNull Composite tabFolder);

    /** The controls that take the focus when the view is activated, in order of preference. */
    protected abstract Set getFocusControls();
}
