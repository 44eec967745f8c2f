package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One row of a tree while a label provider fills it in. */
public final class TreeCell {
    private final TreeItem item;
    private final Font boldFont;

    public TreeCell(@NotNull TreeItem item, @NotNull Font boldFont) {
        this.item = item;
        this.boldFont = boldFont;
    }

    public void setText(@NotNull String text) {
        item.setText(text);
    }

    public void setIcon(@Nullable Icon icon) {
        item.setImage(icon != null ? icon.getImage() : null);
    }

    /** Highlighted rows are drawn in bold. */
    public void setHighlighted(boolean highlighted) {
        item.setFont(highlighted ? boldFont : null);
    }
}
