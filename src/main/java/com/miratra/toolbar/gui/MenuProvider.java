package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Declares the drop-down menus of a button or options bar. */
@FunctionalInterface
public interface MenuProvider {

    void provideMenus(@NotNull Target target);

    /** Where the menus go. */
    interface Target {
        /** Adds a menu with the given title; filler fills it each time it opens. */
        void addMenu(@NotNull String title, @NotNull MenuFiller filler);
    }
}
