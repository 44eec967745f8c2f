package com.miratra.toolbar.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The place of a view panel in its window. */
@FunctionalInterface
public interface ComponentHost {
    /** The composite the panel creates its control in. */
    @NotNull
    Composite getContainer();
}
