/*
 * A toolbar item that either paints a vertical line centred in its slot or, when stretching,
 * paints nothing and reports isStretching. Its measured width and height are both the scaled
 * padding on each side plus one scaled pixel.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

/** A vertical line between groups of items. */
final class SeparatorItem extends ToolbarItem {
    private final boolean stretching;

    SeparatorItem(Toolbar toolbar, boolean stretching) {
        super(toolbar);
        this.stretching = stretching;
    }

    /** Never zero wide: painting stops at the first item without width. */
    @Override
    public void measure(GC gc, int scale) {
        int padding = toolbar.getItemPadding() * scale;
        // Example: a padding of 3 at scale 2 gives 2 * 6 + 2 = 14 pixels in each direction.
        preferredWidth = 2 * padding + scale;
        preferredHeight = 2 * padding + scale;
    }

    /** A stretching separator is blank space. */
    @Override
    public void paint(GC gc, boolean hover, boolean pressed, int scale, Color darkGrey, Color fill, Color border) {
        if (stretching) {
            return;
        }
        int padding = toolbar.getItemPadding() * scale;
        Color fore = gc.getForeground();
        int lineWidth = gc.getLineWidth();
        gc.setForeground(darkGrey);
        gc.setLineWidth(scale);
        // x, y, width and height describe the laid-out slot; the line stops the padding short of
        // the top and bottom, and the -1 keeps it inside the slot's last row.
        int lineX = x + width / 2;
        gc.drawLine(lineX, y + padding, lineX, y + height - 1 - padding);
        // Restores the GC's pen so items painted later are not affected.
        gc.setLineWidth(lineWidth);
        gc.setForeground(fore);
    }

    @Override
    public boolean isStretching() {
        return stretching;
    }

    @Override
    public String toString() {
        return stretching ? "Stretching separator" : "Separator";
    }
}
