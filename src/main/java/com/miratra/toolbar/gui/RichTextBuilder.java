/*
 * Accumulates plain text and one StyleRange per bold piece, then hands both to a StyledText in one
 * call. Each range records an offset into the text at append time, which holds because text is
 * only ever appended.
 */
package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Collects text with bold parts and line breaks, for tooltips and hints. */
public final class RichTextBuilder {
    private final StringBuilder text = new StringBuilder();
    private final List<StyleRange> ranges = new ArrayList<>();

    public void append(@NotNull String string) {
        text.append(string);
    }

    public void appendBold(@NotNull String string) {
        final StyleRange range = new StyleRange();
        // Example: after append("Key: ") the length is 5, so appendBold("Ctrl") records start 5
        // and length 4 before appending.
        range.start = text.length();
        range.length = string.length();
        range.fontStyle = SWT.BOLD;
        ranges.add(range);
        text.append(string);
    }

    /**
     * A zero or negative count appends nothing.
     */
    public void appendLineBreaks(int count) {
        for (int i = 0; i < count; i++) {
            text.append('\n');
        }
    }

    /** Shows the text, bold parts included, in a styled text widget. */
    public void applyTo(@NotNull StyledText styledText) {
        styledText.setText(text.toString());
        // The ranges come in rising start order and never overlap, since each one starts at the
        // end of the text so far.
        styledText.setStyleRanges(ranges.toArray(new StyleRange[0]));
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
