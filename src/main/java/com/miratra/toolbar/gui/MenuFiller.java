package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Fills a menu each time it opens. */
@FunctionalInterface
public interface MenuFiller {
    void fillMenu(@NotNull ContextMenu menu);
}
