package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** A pop-up menu whose items the builder makes anew each time it opens. */
public final class PopupMenu {
    @NotNull
    private final Shell shell;
    @NotNull
    private final MenuBuilder builder;

    public PopupMenu(@NotNull Shell shell, @NotNull MenuBuilder builder) {
        this.shell = shell;
        this.builder = builder;
    }

    /** The menu, e.g. for Control.setMenu. */
    @NotNull
    public Menu createMenu() {
        Menu menu = new Menu(shell, SWT.POP_UP);
        menu.addListener(SWT.Show, event -> {
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
            builder.fillMenu(new ContextMenu(menu));
        });
        return menu;
    }
}
