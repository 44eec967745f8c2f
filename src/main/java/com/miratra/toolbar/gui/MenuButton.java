/*
 * Puts a single push item with a one-character label on a flat tool bar and, on click, pops up the
 * menus that the last MenuProvider passed to setMenu declared. setMenu fills two parallel lists of
 * titles and fillers. showMenu reads them at click time, so a later setMenu changes what the next
 * click shows. One menu fills the pop-up directly; with several, each becomes a titled submenu.
 */
package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/** A small button that opens a menu. */
public final class MenuButton {
    @NotNull
    private final ToolBar toolBar;
    @NotNull
    private final ToolItem item;
    /**
     * Parallel to fillers: titles.get(i) names the submenu that fillers.get(i) fills; setMenu
     * clears and refills both together to keep them aligned.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<MenuFiller> fillers = new ArrayList<>();

    private MenuButton(@NotNull ToolBar toolBar) {
        this.toolBar = toolBar;
        this.item = new ToolItem(toolBar, SWT.PUSH);
        item.setText("\u25BE");
        // The listener reads the lists when clicked, not when created, so it sees whatever the
        // latest setMenu stored.
        item.addListener(SWT.Selection, event -> showMenu());
    }

    @NotNull
    public static MenuButton create(@NotNull Composite parent) {
        return new MenuButton(new ToolBar(parent, SWT.FLAT));
    }

    /** Replaces the menus; the first title becomes the tooltip. */
    public void setMenu(@NotNull MenuProvider provider) {
        titles.clear();
        fillers.clear();
        provider.provideMenus((title, filler) -> {
            titles.add(title);
            fillers.add(filler);
        });
        // No menus gives a null tooltip, which clears any earlier one.
        item.setToolTipText(titles.isEmpty() ? null : titles.get(0));
    }

    @NotNull
    public Control getControl() {
        return toolBar;
    }

    private void showMenu() {
        // With nothing declared a click does nothing rather than opening an empty menu.
        if (fillers.isEmpty()) {
            return;
        }
        final Rectangle bounds = item.getBounds();
        // Item bounds are relative to the tool bar; converting the item's bottom-left corner to
        // display coordinates opens the menu right under the button.
        final Point location = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
        // Example: menus titled A and B give a pop-up with submenus A and B, while a single menu
        // skips the submenu level.
        final MenuFiller filler = fillers.size() == 1 ? fillers.get(0) : menu -> {
            for (int i = 0; i < fillers.size(); i++) {
                fillers.get(i).fillMenu(menu.addSubMenu(titles.get(i)));
            }
        };
        PopupMenus.show(filler, location, toolBar.getShell());
    }
}
