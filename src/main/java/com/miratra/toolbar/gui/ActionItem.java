/*
 * Adapts a ToolbarAction to a toolbar button. Image, label, enabled and selected state are read
 * from the action on every call. The action's menu filler is read once at construction and decides
 * whether the item has a popup. A press on the popup area, or an activation with popup set, opens
 * the menu; a plain activation triggers the action.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

import norterex.ToolbarAction;

/**
 * A toolbar item for an action.
 */
 final class ActionItem extends LabeledItem {
    private final ToolbarAction action;
    private final MenuFiller  menuFiller;

    public ActionItem(
            final Toolbar toolbar,
            @NotNull ToolbarAction action) {
        super(toolbar);

        this.action = action;
        menuFiller = action.getMenuFiller();
    }

    @Override
    protected Image getImage() {
        return action.getImage();
    }

    @Override
    protected String getLabel() {
        return action.getLabel();
    }

    @Override
    protected boolean isEnabled() {
        return action.isEnabled();
    }

    @Override
    protected boolean isHighlighted() {
        return action.isSelectable()  &&  action.isSelected();
    }

    @Override
    protected boolean hasPopup() {
        return menuFiller != null;
    }

    @Override
    public String toString() {
        return action.getId();
    }

    @Override
    public String getTooltip() {
        return action.getTooltip();
    }

    @Override
    public boolean onMouseDown(final int x, final int y) {
        // The popup area lies right of popupSymbolX and below imageBottom. imageBottom stays 0
        // unless paint set it for a compact label, so otherwise only x matters. Returning true
        // stops the listener from tracking a pressed state.
        if (menuFiller != null) {
            if (x >= this.x + popupSymbolX   &&
                        y >= imageBottom
                        &&  !Toolbar.longClickPopupOnly) {
                toolbar.showPopup(menuFiller, this.x, this.y + height);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean activate(final int x, final int y, boolean popup) {
        if (popup) {
            // Returning false for a long press without a menu keeps the press state, so the
            // following release still triggers the action as a click.
            if (menuFiller == null) {
                return false;
            }

            toolbar.showPopup(menuFiller, this.x, this.y + height);
        } else {
            action.trigger();
        }

        return true;
    }

    @Override
    public void dispose() {
        // Undoes the registration made by Toolbar.addAction, so a cleared item no longer receives
        // redraw notifications.
        action.removePropertyListener(toolbar.propertyListener);
    }

    @Override
    public boolean canOverflow() {
        return true;
    }

    @Override
    public void addToMenu(final ContextMenu menu) {
        menu.addAction(action);
        if (menuFiller != null) {
            menu.beginSubmenu("Popup:");
            menuFiller.fillMenu(menu);
            menu.endSubmenu();
        }
    }
}
