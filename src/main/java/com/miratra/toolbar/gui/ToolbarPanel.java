package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import norterex.ToolbarAction;

/** The actions a service offers on a toolbar, in order; a Toolbar widget shows them. */
public class ToolbarPanel {
    private final List<ToolbarAction> actions = new ArrayList<>();

    public void add(@NotNull ToolbarAction action) {
        actions.add(action);
    }
}
