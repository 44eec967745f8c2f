/*
 * Fills the overflow menu with the toolbar items from firstOverflowItem to the end of the list, in
 * toolbar order, each adding its own entries. With no overflowed item the menu stays empty.
 */
package com.miratra.toolbar.gui;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

class HiddenItemsMenu implements MenuFiller {
    final Toolbar toolbar;

    HiddenItemsMenu(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
    @Override
    public void fillMenu(@NotNull ContextMenu menu) {
        boolean   visible = false;
        for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
            ToolbarItem   item = it.next();
            if (item == toolbar.firstOverflowItem) {
                visible = true;
            }

            if (visible) {
                item.addToMenu(menu);
            }
        }
    }
}
