package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Shortens cell texts that do not fit their column. */
public abstract class TextAbbreviator {
    protected abstract String abbreviate(String text, int availableWidth, int width);

    /** The text unchanged when it fits into the available width, else its abbreviation. */
    public final @NotNull String fit(@NotNull String text, int availableWidth) {
        if (text.length() <= availableWidth) {
            return text;
        }
        return abbreviate(text, availableWidth, text.length());
    }
}
