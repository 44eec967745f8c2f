/*
 * Acts as a MenuProvider target on a flat tool bar: each declared menu becomes a drop-down item
 * with its title, and a click pops up a menu that the filler builds at that moment. fill appends
 * items and does not replace them, so calling it twice gives both sets.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/** A flat bar of drop-down menu buttons above a view, such as a journal's "Options". */
public final class OptionsToolbar implements MenuProvider.Target {
    @NotNull
    private final ToolBar toolBar;

    private OptionsToolbar(@NotNull ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @NotNull
    public static OptionsToolbar create(@NotNull Composite parent) {
        return new OptionsToolbar(new ToolBar(parent, SWT.FLAT | SWT.RIGHT));
    }

    /** Adds the menus the provider declares. */
    public void fill(@NotNull MenuProvider provider) {
        provider.provideMenus(this);
        // Resizes the tool bar to its preferred size so the newly added items are visible.
        toolBar.pack();
    }

    @Override
    public void addMenu(@NotNull String title, @NotNull MenuFiller filler) {
        // The listener ignores the event detail, so a click on the arrow and a click on the rest
        // of the item open the same menu.
        final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
        item.setText(title);
        item.addListener(SWT.Selection, event -> {
            final Rectangle bounds = item.getBounds();
            // The item's bottom-left corner in display coordinates, so the menu opens just below
            // it.
            final Point location = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
            PopupMenus.show(filler, location, toolBar.getShell());
        });
    }

    @NotNull
    public Control getControl() {
        return toolBar;
    }
}
