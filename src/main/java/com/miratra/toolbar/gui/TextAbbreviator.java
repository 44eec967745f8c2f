package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Shortens cell texts that do not fit their column. Widths count characters.
 */
public abstract class TextAbbreviator {
    /**
     * @param availableWidth the number of characters that fit
     * @param width the length of the text
     */
    protected abstract String abbreviate(String text, int availableWidth, int width);

    /**
     * The text unchanged when it fits into the available width, else its abbreviation.
     */
    public final @NotNull String fit(@NotNull String text, int availableWidth) {
        if (text.length() <= availableWidth) {
            return text;
        }
        return abbreviate(text, availableWidth, text.length());
    }
}
