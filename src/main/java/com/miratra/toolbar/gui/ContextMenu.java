package com.miratra.toolbar.gui;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

import norterex.ToolbarAction;

/** Builds the items of an SWT menu from actions. */
public class ContextMenu {
    private final Menu menu;
    private final Deque<Menu> openSubmenus = new ArrayDeque<>();

    public ContextMenu(@NotNull Menu menu) {
        this.menu = menu;
    }

    private Menu current() {
        return openSubmenus.isEmpty() ? menu : openSubmenus.peek();
    }

    /** Same as {@link #addAction(ToolbarAction)}. */
    public void add(@NotNull ToolbarAction action) {
        addAction(action);
    }

    public void addAction(@NotNull ToolbarAction action) {
        final int style = !action.isSelectable() ? SWT.PUSH : action.isRadio() ? SWT.RADIO : SWT.CHECK;
        final MenuItem item = new MenuItem(current(), style);
        String text = action.getTitle();
        if (text == null) {
            text = action.getLabel();
        }
        item.setText(text != null ? text : action.getId());
        Image image = action.getImage();
        if (image != null) {
            item.setImage(image);
        }
        item.setEnabled(action.isEnabled());
        if (action.isSelectable()) {
            item.setSelection(action.isSelected());
        }
        item.addListener(SWT.Selection, event -> {
            // Choosing a radio item also reports the one it deselects.
            if (style == SWT.RADIO && !item.getSelection()) {
                return;
            }
            action.trigger();
        });
    }

    /** A separator at the start of a menu or right after another one is left out. */
    public void addSeparator() {
        Menu target = current();
        int count = target.getItemCount();
        if (count == 0 || (target.getItem(count - 1).getStyle() & SWT.SEPARATOR) != 0) {
            return;
        }
        new MenuItem(target, SWT.SEPARATOR);
    }

    /** A disabled item that only shows text. */
    public void addLabel(@NotNull String text) {
        MenuItem item = new MenuItem(current(), SWT.PUSH);
        item.setText(text);
        item.setEnabled(false);
    }

    /** Same as {@link #addLabel(String)}. */
    public void addDisabledItem(@NotNull String text) {
        addLabel(text);
    }

    /** Adds a cascading item and returns a ContextMenu for its submenu. */
    public @NotNull ContextMenu addSubMenu(@NotNull String title) {
        return new ContextMenu(createSubmenu(title));
    }

    /** Following items go into a new submenu until endSubmenu. */
    public void beginSubmenu(@NotNull String title) {
        openSubmenus.push(createSubmenu(title));
    }

    public void endSubmenu() {
        openSubmenus.pop();
    }

    private Menu createSubmenu(String title) {
        MenuItem item = new MenuItem(current(), SWT.CASCADE);
        item.setText(title);
        Menu submenu = new Menu(item);
        item.setMenu(submenu);
        return submenu;
    }
}
