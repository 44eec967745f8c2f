package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Creates a control in a parent when it is first needed. */
public interface ControlFactory {
    @NotNull Object create(@NotNull Object parent);
}
