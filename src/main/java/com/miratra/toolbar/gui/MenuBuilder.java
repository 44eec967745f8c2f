package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import norterex.ToolbarAction;

/** The contents of a menu: actions added up front, or whatever a subclass's fillMenu adds each time the menu is built. */
public class MenuBuilder {
    private final List<ToolbarAction> actions = new ArrayList<>();

    public void add(@NotNull ToolbarAction action) {
        actions.add(action);
    }

    /** Adds the actions given to add, in order. */
    protected void fillMenu(@NotNull ContextMenu menu) {
        for (ToolbarAction action : actions) {
            menu.addAction(action);
        }
    }
}
