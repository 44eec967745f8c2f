package com.miratra.common.gui;

import norterex.MenuDefinition;

/** An untitled list of action ids and separators, e.g. the entries of a popup menu. */
public class ActionList extends MenuDefinition {
    public ActionList() {
        super("");
    }
}
