/*
 * Measures and paints a toolbar button made of an optional image, an optional label and an
 * optional popup symbol, with subclasses supplying content and state through the protected hooks.
 * measure stores the preferred size together with iconOffset and popupSymbolX, which paint later
 * reads, so measure must run before paint. paint draws the background, hover border, content and
 * popup symbol inside the bounds set by the layout. It also records imageBottom, which the popup
 * hit test uses.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for toolbar items that display an image and/or a label with optional popup.
 */
 abstract class LabeledItem extends ToolbarItem {
    /**
     * Item-relative x where the content starts: the padding plus half of any extra width that
     * computeWidth added.
     */
    private int      iconOffset;
    /**
     * Toolbar y of the image's bottom edge when a compact label carries the popup symbol;
     * otherwise 0. Set during paint, not measure.
     */
    protected int		imageBottom;
    /**
     * Item-relative x where the popup area begins; 0 means no separate popup symbol is drawn.
     */
    protected int		popupSymbolX;

    protected abstract Image getImage();

    protected LabeledItem(final Toolbar toolbar) {
        super(toolbar);
    }

    protected String getLabel() {
        return null;
    }

    protected boolean         isEnabled() {
        return true;
    }

    protected boolean         isHighlighted() {
        return false;
    }

    protected boolean         hasPopup() {
        return false;
    }

    @Override
    public final void  measure(@NotNull GC gc, final int scale) {
        int width   = 0;
        int height  = 0;

        Image image = getImage();

        if (image != null) {
            final Rectangle bounds = image.getBounds();
            width = bounds.width;
            height = bounds.height;
        }

        String	text = getDisplayText();

        if (text != null) {
            Point extent = gc.stringExtent(text);

            // In compact mode the symbol follows the label on the same line, so the popup area
            // starts where the plain label ends.
            if (Toolbar.isCompact()  &&  hasPopup()) {
                popupSymbolX = extent.x;
                extent = gc.stringExtent(text + " " + Toolbar.getPopupSymbol());
            }

            width = Math.max(width, extent.x);
            height += extent.y;
        }

        // Otherwise the symbol gets its own column right of the content, with 4 * scale of space
        // on each side. Example at scale 1 with a 16x16 image, no label, padding 2 and a symbol 8
        // wide: popupSymbolX is 20 and width is 32. After padding, popupSymbolX is 22 and the
        // preferred size is 36x20.
        if (hasPopup()  &&  (text == null   ||   !Toolbar.isCompact())) {
            final int symbolAdvance = gc.stringExtent(Toolbar.getPopupSymbol()).x;

            popupSymbolX = width + 4 * scale;
            width += symbolAdvance + 8 * scale;
        }

        final int contentWidth = width;

        final int iconPadding = toolbar.getItemPadding() * scale;

        iconOffset 	= iconPadding;
        // By default computeWidth keeps the button at least as wide as it is tall, and the extra
        // width is split to centre the content. Example: a label 10x15 gives width 15 and diff 2,
        // so iconOffset becomes padding + 2.
        width = computeWidth(width, height);
        int diffWidthIconText = (width - contentWidth) / 2;

        iconOffset += diffWidthIconText;
        popupSymbolX = popupSymbolX > 0  ?  popupSymbolX + diffWidthIconText + iconPadding  :  0;

        preferredWidth   = width + 2 * iconPadding;
        preferredHeight  = height + 2 * iconPadding;
    }

    @Override
    public final void  paint(@NotNull GC gc,
                        boolean hover,
                        boolean       pressed,
                        final int scale,
                        final Color      darkGrey,
                        final Color  fill,
                        final Color            border) {
        Color  back = gc.getBackground();
        Color fore = gc.getForeground();

        // Debug mode draws the content and popup offsets as green lines and the bounds in red.
        if (Toolbar.isDebug()) {
            gc.setForeground(toolbar.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));

            if (iconOffset > 0) {
                Toolbar.drawVerticalLine(gc, x + iconOffset,    y, y + height);
            }

            if (popupSymbolX > 0) {
                Toolbar.drawVerticalLine(gc, x + popupSymbolX, y,y + height);
            }

            gc.setForeground(toolbar.getDisplay().getSystemColor(SWT.COLOR_RED));
            gc.drawRectangle(x, y, width, height);
        }

        boolean enabled = isEnabled();
        Image image = getDisplayImage(enabled);
        String text = getDisplayText();

        // Appends the symbol so the painted text matches the extent measured in compact mode.
        if (text != null  &&  Toolbar.isCompact()   &&   popupSymbolX > 0) {
            text = text + " " + Toolbar.getPopupSymbol();
        }

        // Corner radius for fill and border; 0 gives square corners when the antialiasing
        // workaround is on.
        final int  r = Toolbar.antialiasingWorkaround  ?  0  :  2 * toolbar.getItemPadding() * scale;

        // Only enabled items get the background fill, and only while pressed or highlighted.
        if (pressed    ||    isHighlighted()) {
            if (enabled) {
                gc.setBackground(fill);
                gc.fillRoundRectangle(x, y, width, height, r, r);
            }
        }

        if (hover) {
            gc.setForeground(border);
            gc.drawRoundRectangle(x, y, width - 1, height - 1, r, r);
        }

        imageBottom = 0;
        // A pressed item's content shifts right and down by one scale unit.
        int delta = (pressed  ?  scale  :  0);
        int iconPadding = toolbar.getItemPadding() * scale;

        gc.setForeground(enabled ? fore : darkGrey);

        if (image != null   &&    text != null) {
            int ty = y + iconPadding;
            Rectangle imageB = image.getBounds();
            int imageWidth = imageB.width;
            Point stringExtent = gc.stringExtent(text);
            int textWidth  = stringExtent.x;
            // Image and label are centred within the content width.
            int contentWidth = Math.max(imageWidth, textWidth);

            gc.drawImage(image,
                                x + iconOffset + (contentWidth - imageWidth) / 2 + delta,
                                ty + delta);

            ty += imageB.height;

            // Recorded so that ActionItem.onMouseDown treats only presses on the label line as
            // popup presses.
            if (Toolbar.isCompact()  &&  popupSymbolX > 0) {
                imageBottom = ty;
            }

            gc.drawString(text,
                                 x + iconOffset + (contentWidth - textWidth) / 2 + delta,
                                 ty + delta,
                                 true);
        } else {
            if (image != null) {
                Rectangle imageB = image.getBounds();
                gc.drawImage(image,
                                    x + iconOffset + delta,
                                    y + (height - imageB.height) / 2 + delta);
            } else if (text != null) {
                Point stringExtent = gc.stringExtent(text);
                gc.drawString(text,
                                     x + iconOffset + delta,
                                     y + (height - stringExtent.y) / 2 + delta,
                                     true);
            }
        }

        if ((text == null    ||   !Toolbar.isCompact())    &&    popupSymbolX > 0) {
            Point pointSymb = gc.stringExtent(Toolbar.getPopupSymbol());
            // Centres the symbol between popupSymbolX and the right edge. Example: width 36,
            // popupSymbolX 22 and a symbol 8 wide give an offset of 25.
            int x0 = x + (width + popupSymbolX - pointSymb.x) / 2;

            gc.drawString(Toolbar.getPopupSymbol(),
                                 x0 + delta,
                                 y + (height - pointSymb.y) / 2 + delta,
                                 true);
        }

        gc.setBackground(back);
        gc.setForeground(fore);
    }

    @Override
    public final boolean isAvailable(boolean forMouse) {
        // itemAt finds every labeled item, so disabled ones still show tooltips; hover
        // highlighting and presses need the item enabled.
        return !forMouse || isEnabled();
    }

    protected int computeWidth(final int widthText, final int heightText) {
        return Math.max(widthText, heightText);
    }

    private Image getDisplayImage(boolean enabled) {
        Image image = getImage();
        if (image != null  &&  !enabled) {
            // Disabled items show a derived disabled variant of the image instead of the original.
            image = Colors.getInstance().getDisabledImage(image);
        }

        return image;
    }

    /** label is only shown if icon text is switched on or there is no image **/
    private String getDisplayText() {
        return toolbar.iconText  ||  getImage() == null  ?  getLabel()  :  null;
    }
}
