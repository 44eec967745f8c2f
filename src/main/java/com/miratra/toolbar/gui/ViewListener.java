package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Told when a view tab comes into sight or goes out of it. */
@FunctionalInterface
public interface ViewListener {
    void visibilityChanged(@NotNull ViewTab tab, boolean shown);
}
