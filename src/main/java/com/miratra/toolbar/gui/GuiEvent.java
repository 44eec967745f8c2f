package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Something that happened in a dialog or view, such as a changed selection. */
public final class GuiEvent {
    @NotNull
    private final String type;
    @Nullable
    private final Object source;

    public GuiEvent(@NotNull String type, @Nullable Object source) {
        this.type = type;
        this.source = source;
    }
}
