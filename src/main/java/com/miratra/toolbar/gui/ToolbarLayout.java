/*
 * Places the toolbar's items in a single row or column with one-pixel gaps and a one-pixel margin.
 * Items are re-measured with a temporary GC only when SWT passes changed as true. In a row,
 * leftover width goes to stretching items. If the toolbar has an overflow item, items that do not
 * fit are hidden behind it at the right edge. The results go into item bounds and
 * toolbar.firstOverflowItem, which paint, hit testing and HiddenItemsMenu read.
 */
package com.miratra.toolbar.gui;

import java.util.Iterator;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * Custom layout that places items horizontally or vertically next to each other.
 */
 class ToolbarLayout extends Layout {
    final boolean          horizontal;

    final Toolbar toolbar;

    ToolbarLayout(Toolbar toolbar, boolean horizontal) {
        this.toolbar   = toolbar;
        this.horizontal   = horizontal;
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean changed) {
        if (changed) {
            measureItems();
        }

        int width   = 0;
        int height   = 0;

        if (horizontal) {
            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();

                // One-pixel gap between neighbours, none before the first item.
                if (width > 0) {
                    width ++;
                }

                width += item.getPreferredWidth();
                height      = Math.max(height, item.getPreferredHeight());
            }

            // One pixel above and below, matching the y of 1 used by layout.
            height += 2;

            // With overflow, the reported width is only the overflow button's, so the toolbar may
            // be sized narrower than its items and depends on hiding them.
            if (toolbar.overflowItem != null) {
                width = toolbar.overflowItem.getPreferredWidth();
            }
        } else {
            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();

                if (height > 0) {
                    height ++;
                }

                height += item.getPreferredHeight();
                width    = Math.max(width, item.getPreferredWidth());
            }

            width += 2;
        }

        return new Point(width, height);
    }

    @Override
    protected void layout(Composite composite, boolean changed) {
        if (changed) {
            measureItems();
        }

        Point compositeSize = composite.getSize();

        if (horizontal) {
            int          height     = 0;
            int          width     = 0;
            int         stretching        = 0;
            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();
                height = Math.max(height, item.getPreferredHeight());

                if (width > 0) {
                    width ++;
                }

                width	    += item.getPreferredWidth();

                if (item.isStretching()) {
                    stretching ++;
                }
            }
            int widthToolbar = compositeSize.x;
            int emptyWidth = Math.max(0, widthToolbar - width);
            // Leftover width shared by stretching items; the last one also takes the remainder of
            // the division.
            int spacePerSeparator = stretching > 0  ? emptyWidth / stretching  :  0;
            int emptyEnd = 0;

            if (toolbar.overflowItem != null) {
                // The overflow button starts hidden and is placed only if an item overflows.
                hideItem(toolbar.overflowItem, widthToolbar);
            }

            toolbar.firstOverflowItem = null;

            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();
                int widthItem    = item.getPreferredWidth();

                // Once an item has overflowed, every later item is hidden as well.
                if (toolbar.overflowItem != null   &&   (toolbar.firstOverflowItem != null || emptyEnd + widthItem > widthToolbar)) {
                    if (toolbar.firstOverflowItem == null) { // on va supprimer les X boutons de fin de toolbar
                        // An item that cannot overflow is hidden without starting the overflow,
                        // and the next item is tested at the same position.
                        if (item.canOverflow()) {
                            toolbar.firstOverflowItem = item;

                            int widthOverflowSymbol = toolbar.overflowItem.getPreferredWidth();
                            final int x = widthToolbar - widthOverflowSymbol;
                            toolbar.overflowItem.setBounds(x, 1, widthOverflowSymbol, height);

                            // Walking back, earlier items that reach into the overflow button's
                            // column are also hidden and become the first overflowed item. Items
                            // are laid out contiguously, so the walk stops at the first one that
                            // ends left of the button.
                            for (int i = toolbar.items.indexOf(item) - 1; i >= 0; i--) {
                                ToolbarItem earlierItem = toolbar.items.get(i);

                                if (earlierItem.x + earlierItem.width < x) {
                                    break;
                                }

                                toolbar.firstOverflowItem = earlierItem;
                                hideItem(earlierItem, widthToolbar);
                            }
                        }
                    }

                    hideItem(item, widthToolbar);
                    continue;
                }

                if (item.isStretching()) {
                    widthItem    += spacePerSeparator;
                    emptyWidth        -= spacePerSeparator;
                    stretching        --;

                    // Example: 10 pixels left over and 3 stretching items give 3, 3 and 3 + 1.
                    if (stretching == 0) {
                        widthItem += emptyWidth;
                    }
                }

                item.setBounds(emptyEnd, 1, widthItem, height);

                emptyEnd += widthItem;
                emptyEnd ++;
            }
        } else {
            int width = 0;

            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();
                width = Math.max(width, item.getPreferredWidth());
            }

            int	 offset = 0;

            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();
                int height = item.getPreferredHeight();
                // Every item in a column takes the widest preferred width.
                item.setBounds(1, offset, width, height);

                offset += height;
                offset ++;
            }
        }

        toolbar.redraw();
    }

    private void hideItem(ToolbarItem item, int maxX) {
        // Zero size at the right edge; paint stops at the first zero-width item.
        item.setBounds(maxX, 1, 0, 0);
    }

    private void measureItems() {
        final int scale = Dpi.getScale(toolbar);
        // GC used only to measure text and disposed in finally.
        GC gc = new GC(toolbar);

        try {
            for (Iterator<ToolbarItem> it = toolbar.items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();
                item.measure(gc, scale);
            }

            if (toolbar.overflowItem != null) {
                toolbar.overflowItem.measure(gc, scale);
            }
        } finally {
            gc.dispose();
        }
    }
}
