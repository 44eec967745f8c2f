/*
 * An SWT composite that holds an ordered list of toolbar items, lays them out with ToolbarLayout,
 * and paints them and routes mouse input through ToolbarListener. The item list, the optional
 * overflow item and the hover and press state are package-visible fields shared with those
 * classes. The layout writes item bounds and firstOverflowItem, the listener writes hoverItem,
 * pressedItem and pressPoint, and paint reads both. Behaviour switches are read once from
 * preferences into static fields. Actions added here get a shared property listener that redraws
 * or relays out the toolbar when their state changes.
 */
package com.miratra.toolbar.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import norterex.Assert;
import norterex.Bounds;
import norterex.LogFactory;
import norterex.Logger;
import norterex.Messages;
import norterex.Platform;
import norterex.Preferences;
import norterex.PropertyListener;
import norterex.ToolbarAction;

/**
 * A composite for actions and other tool items.
 * <li>Items are buttons with image, label and optional popup menu.</li>
 * <li>No scrolling, overflow support.</li>
 */
public final class  Toolbar extends Composite {
    /**
     * When true, ActionItem ignores presses on its popup area, so its menu opens only by long
     * press; it also selects the alternate default popup symbol.
     */
    static final boolean longClickPopupOnly = Preferences.getBoolean("toolbar.longClickPopupOnly", false);
    // popup items open their menu on mouse down instead of mouse up
    static final boolean popupOnMouseDown = Preferences.getBoolean("toolbar.popupOnMouseDown", false);
    // \u25bc (black down pointing triangle)
    private static final String popupSymbol = Preferences.getString("toolbar.popupSymbol", longClickPopupOnly ? "\u25BD" : "\u25BC");
    /**
     * Maximum distance in pixels between press and release for a click or long press; a negative
     * value disables the check.
     */
    static final int mouseUpDistance = Preferences.getInt("toolbar.mouseUpDistance", -1, 10, -1);
    /**
     * When true, LabeledItem paints guide lines and bounds for each item.
     */
    private static final boolean  debug   = Preferences.getBoolean("toolbar.debug", false);

    /**
     * If set, antialiasing is not switched on for painting and the item backgrounds are drawn without rounded corners.
     */
    static final boolean antialiasingWorkaround = Preferences.getBoolean("toolbar.antialiasingWorkaround", Platform.needsAntialiasingWorkaround());

    /**
     * In compact mode the popup symbol is appended to the label instead of being drawn in its own
     * column.
     */
    private static final boolean compact                  = Preferences.getBoolean("toolbar.compact", true);

    static final Logger log = LogFactory.getLogger("q.toolbar");

    /**
     * Display order; when the overflow button is shown, the items from firstOverflowItem on are
     * hidden.
     */
    final List<ToolbarItem> items = new ArrayList<>();

    final PropertyListener propertyListener;

    private final boolean horizontal;
    /**
     * Null for toolbars built without overflow. It is never in items and is measured, placed and
     * hit-tested separately.
     */
    final ToolbarItem overflowItem;
    /**
     * When true, labels are shown alongside images; items without an image show their label
     * regardless.
     */
    boolean iconText;

    // first hidden item, when overflow symbol is visible
    ToolbarItem firstOverflowItem;
    ToolbarItem hoverItem;
    ToolbarItem pressedItem;
    // location of the left mouse button press
    Point pressPoint;
    private Color fillColor;
    private Color borderColor;

    /**
     * @param horizontal Horizontal toolbar as opposed to vertical one
     */
    public Toolbar(Composite parent, boolean overflow, boolean horizontal) {
        super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_RADIO_GROUP);

        this.horizontal = horizontal;
        setFont(Colors.getInstance().getFont());

        // The overflow button has no image, so its label is the popup symbol and PopupItem sizes
        // it by text width alone.
        overflowItem = overflow ? new PopupItem(this, null, popupSymbol, Messages.translate("Hidden toolbar items"),  new HiddenItemsMenu(this)) : null;
        setLayout(new ToolbarLayout(this, horizontal));
        ToolbarListener toolbarListener = new ToolbarListener(this);
        addListener(SWT.Paint, toolbarListener);
        addListener(SWT.MouseEnter, toolbarListener);
        addListener(SWT.MouseExit, toolbarListener);
        // MouseMove updates the hover item
        addListener(SWT.MouseMove, toolbarListener);
        // MouseDown may show popup menu
        addListener(SWT.MouseDown, toolbarListener);
        // MouseUp may show popup menu
        addListener(SWT.MouseUp, toolbarListener);
        // MouseHover shows tooltip
        addListener(SWT.MouseHover, toolbarListener);

        // Enabled and Selected only change painting. An icon change can change sizes, so it relays
        // out; layout() passes changed as true, which makes ToolbarLayout re-measure. IconText
        // only matters while labels are shown. Once the toolbar is disposed, a notification clears
        // the items, which unregisters this listener from actions added through addAction.
        propertyListener = property -> {
            if (isDisposed()) {
                clear();
            } else {
                if ("Enabled".equals(property)) {
                    redraw();
                } else if ("Selected".equals(property)) {
                    redraw();
                } else if ("icon".equals(property)) {
                    layout();
                } else if ("IconText".equals(property)) {
                    if (iconText) {
                        layout();
                    }
                }
            }
        };
    }

    public void addSeparator(boolean stretching) {
        if (stretching) {
            // Only a horizontal layout hands out leftover width to stretching items.
            Assert.isTrue(horizontal, "Stretching separators are only supported for horizontal toolbars.");
        }

        items.add(new SeparatorItem(this, stretching));
    }

    public void addAction(@NotNull ToolbarAction action) {
        ActionItem actionItem = new ActionItem(this, action);

        items.add(actionItem);
        // Removed again by ActionItem.dispose when clear runs.
        action.addPropertyListener(propertyListener);
    }

    public void addPopupButton(@NotNull Image image,
                               @NotNull String tooltip,
                               @NotNull MenuFiller menuFiller) {
        items.add(new PopupItem(this, image, null, tooltip, menuFiller));
    }

    /**
     * Each item is disposed before removal, which lets action items unregister the shared
     * listener. Hover and press state are reset so no removed item stays referenced. No relayout
     * or redraw happens here.
     */
    public void clear() {
        for (Iterator<ToolbarItem> it = items.iterator(); it.hasNext(); ) {
            ToolbarItem item = it.next();
            item.dispose();
            it.remove();
        }

        hoverItem  = null;
        pressedItem = null;
        pressPoint  = null;
    }

    public void setIconText(boolean iconText) {
        // Skips the relayout when the value is unchanged.
        if (this.iconText == iconText) {
            return;
        }

        this.iconText = iconText;
        layout();
    }

    /**
     * Fill for pressed and highlighted items; null lets paint derive one from the background each
     * time. Colors set here are not disposed by the toolbar.
     */
    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    void  paint(Event event) {
        int scale = Dpi.getScale(this);

        // Antialiasing is left off under the workaround, which also squares the item corners.
        if (!antialiasingWorkaround) {
            event.gc.setAntialias(SWT.ON);
        }

        Color back    = event.gc.getBackground();
        Color fore   = event.gc.getForeground();

        // Halfway blend of background and foreground, used for the text of disabled items. It is
        // created on each paint and disposed in finally.
        Color darkGrey = new Color(back.getDevice(), Colors.blend(back, fore, 0.5));
        Color fill   = fillColor;
        Color border = borderColor;
        Color createdFill = null;
        Color createdBorder = null;

        // Only colors created here are tracked for disposal, so colors supplied by callers survive
        // the paint.
        if (fill   == null) {
            RGB rgb = Platform.useForegroundHighlight()
                            ? Colors.blend(back, fore, 0.15)
                            : Colors.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.25);
            fill = createdFill = new Color(back.getDevice(), rgb);
        }

        if (border == null) {
            RGB rgb = Platform.useForegroundHighlight()
                            ?Colors.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.8)
                            : Colors.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.35);
            border = createdBorder = new Color(back.getDevice(), rgb);
        }

        try {
            for (Iterator<ToolbarItem> it = items.iterator(); it.hasNext(); ) {
                ToolbarItem item = it.next();

                // The layout hides overflowed items by giving them zero width, so the first such
                // item ends painting and the overflow button is drawn instead if it was placed.
                if (overflowItem != null && item.width == 0) {
                    if (overflowItem.width > 0) {
                        paintItem(overflowItem, scale, darkGrey, fill, border, event);
                    }
                    break;
                }

                paintItem(item, scale, darkGrey, fill, border, event);
            }
        } finally {
            event.gc.setBackground(back   );
            event.gc.setForeground(fore);

            darkGrey.dispose();

            if (createdFill != null) {
                createdFill.dispose();
            }

            if (createdBorder != null) {
                createdBorder.dispose();
            }
        }
    }

    private void paintItem(ToolbarItem item, int scale, Color darkGrey, Color fill, Color border, Event event) {
        // While an item is pressed, only that item keeps the hover border, and it is drawn pressed
        // only while the pointer is still over it.
        boolean hover =  item == hoverItem  &&  item.isAvailable(true);

        if (pressedItem != null) {
            hover	&=  item == pressedItem;
        }

        boolean pressed = pressPoint != null  &&  hover;
        item.paint(event.gc, hover, pressed, scale, darkGrey, fill, border);
    }

    final ToolbarItem itemAt(final int x, final int y) {
        Point size = getSize();

        // Points outside the toolbar's current size are rejected before any item is searched.
        if (!Bounds.isInRange(0, x, size.x)
                    ||  !Bounds.isInRange(0, y, size.y)) {
            return null;
        }

        for (Iterator<ToolbarItem> it = items.iterator(); it.hasNext(); ) {
            ToolbarItem item = it.next();

            // Items that report unavailable for hit testing are skipped. The first available item
            // containing the point wins, and the overflow button is checked last.
            if (item.isAvailable(false)   &&   item.contains(x, y)) {
                return item;
            }
        }

        if (overflowItem != null
                    &&  overflowItem.isAvailable(false)
                    &&  overflowItem.contains(x, y)) {
            return overflowItem;
        }

        return null;
    }

    /** Small margin for alignment **/
    final int getItemPadding() {
        // Toolbars with overflow use wider padding, 5 instead of 2, before scaling.
        return overflowItem != null  ? 5 : 2;
    }

    /**
     * x and y are toolbar-relative. Callers pass the item's left edge and its bottom edge, which places
     * the menu just below the item.
     */
    void showPopup(MenuFiller menu,
                           final int x, final int y) {
        // Converts toolbar coordinates to display coordinates for the popup menu.
        Point location = toDisplay(x, y);
        PopupMenus.show(menu,
                                  location,
                                  getShell());
    }

    static void drawVerticalLine(@NotNull GC gc, int x, int y, int endY) {
        gc.drawLine(x,   y,   x,   endY);
    }

    static boolean  isCompact() {
        return compact;
    }

    static String getPopupSymbol() {
        return popupSymbol;
    }

    static boolean       isDebug() {
        return debug;
    }
}
