package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Shows menus that are filled when they open. */
public final class PopupMenus {

    /** Fills a new pop-up menu and shows it at a display location. */
    public static void show(@NotNull MenuFiller filler, @NotNull Point location, @NotNull Shell shell) {
        final Menu menu = new Menu(shell, SWT.POP_UP);
        filler.fillMenu(new ContextMenu(menu));
        if (menu.getItemCount() == 0) {
            menu.dispose();
            return;
        }
        // The selection of an item arrives after Hide, so disposing waits for the next turn of
        // the event loop.
        menu.addListener(SWT.Hide, event -> menu.getDisplay().asyncExec(() -> {
            if (!menu.isDisposed()) {
                menu.dispose();
            }
        }));
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
