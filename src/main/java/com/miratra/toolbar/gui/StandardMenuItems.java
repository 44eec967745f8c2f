/*
 * Adds the shared repository, view and window entries to a MenuDefinition. Each entry goes through
 * add, which registers the label for its action id in the ActionSet, puts the id in the menu, and
 * returns the ActionItem so the caller can attach shortcuts. The methods differ in where
 * separators go: repository items end with one, view items start with one, and window items put
 * one between the state items and the perspective items and another at the end.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import norterex.ActionId;
import norterex.ActionIds;
import norterex.ActionItem;
import norterex.ActionSet;
import norterex.CloneRepositoryTexts;
import norterex.MenuDefinition;
import norterex.Messages;
import norterex.OpenRepositoryTexts;

/** The items every window's menus share, registered in the window's ActionSet as they are added. */
public class StandardMenuItems {
    /** The platform's close shortcut (primary modifier + W) as one accelerator. */
    public static final int CLOSE_SHORTCUT = Keys.PRIMARY_MODIFIER | 'W';

    public static void addRepositoryItems(@NotNull MenuDefinition menu, @NotNull ActionSet actions) {
        // The primary modifier plus O opens a repository; adding Shift gives the clone shortcut.
        add(menu, actions, ActionIds.OPEN_REPOSITORY, OpenRepositoryTexts.label()).setShortcut(Keys.PRIMARY_MODIFIER, 'O');
        add(menu, actions, ActionIds.CLONE_REPOSITORY, CloneRepositoryTexts.label()).setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 'O');
        menu.addSeparator();
    }

    /** Moving between the views of the window and closing one. */
    public static void addViewItems(@NotNull MenuDefinition menu, @NotNull ActionSet actions) {
        menu.addSeparator();
        // Next and previous view share F7 with the primary modifier and differ only by Shift.
        add(menu, actions, ActionIds.NEXT_VIEW, "Next View").setShortcut(Keys.PRIMARY_MODIFIER, SWT.F7);
        add(menu, actions, ActionIds.PREVIOUS_VIEW, "Previous View").setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, SWT.F7);
        add(menu, actions, ActionIds.CLOSE_VIEW, "Close View").setShortcut(Keys.PRIMARY_MODIFIER, SWT.F4);
    }

    /** The window state and the perspective items, followed by a separator. */
    public static void addWindowItems(@NotNull MenuDefinition menu, @NotNull ActionSet actions) {
        add(menu, actions, ActionIds.FULL_SCREEN, "Full Screen").setShortcuts('F', Keys.PRIMARY_MODIFIER | SWT.CTRL, SWT.F11, 0);
        add(menu, actions, ActionIds.MINIMIZE, "Minimize").setShortcuts('M', Keys.PRIMARY_MODIFIER, 0, 0);
        add(menu, actions, ActionIds.MAXIMIZE, "Maximize");
        menu.addSeparator();
        add(menu, actions, ActionIds.RESET_PERSPECTIVE, "Reset Perspective");
        add(menu, actions, ActionIds.SAVE_PERSPECTIVE, Messages.withEllipsis("Save Perspective"));
        menu.addSeparator();
    }

    @NotNull
    private static ActionItem add(@NotNull MenuDefinition menu, @NotNull ActionSet actions, @NotNull ActionId id, @NotNull String label) {
        // Registers the id with its label before placing the id in the menu, and returns the same
        // ActionItem for shortcuts.
        final ActionItem item = actions.register(id, label);
        menu.addAction(id);
        return item;
    }
}
