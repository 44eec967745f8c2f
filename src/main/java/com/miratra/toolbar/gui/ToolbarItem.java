/*
 * Defines the contract shared by toolbar entries: measure stores a preferred size, the layout
 * assigns bounds with setBounds, and paint draws within those bounds. The remaining methods are
 * hooks with passive defaults. A plain item is not hit-tested, shows no tooltip, ignores presses
 * and activation, stays in place instead of moving to the overflow menu, and adds nothing to that
 * menu.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

import norterex.Bounds;

/**
 * Base class for toolbar items.
 */
 abstract class ToolbarItem {
    /**
     * Written by measure and read by ToolbarLayout to compute sizes and bounds.
     */
    protected int preferredWidth;
    protected int preferredHeight;

    /**
     * Toolbar-relative bounds from the layout; overflowed items get width and height 0.
     */
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public abstract void  measure(GC gc, int scale);

    public abstract void  paint(GC gc,
                               boolean hover,
                               boolean pressed,
                               int scale,
                               Color darkGrey,
                               Color fill,
                               Color border);

    protected ToolbarItem(final Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x       = x;
        this.y      = y;
        this.width 	    = width;
        this.height	= height;
    }

    public boolean isStretching() {
        return false;
    }

    /**
     * Hit test against the current bounds in toolbar coordinates.
     */
    public boolean contains(final int x, final int y) {
        return Bounds.isInRange(this.x, x , this.x + width)
                       && Bounds.isInRange(this.y, y, this.y + height);
    }

    /** Show tooltip and allow for clicking if true **/
    public boolean isAvailable(boolean forMouse) {
        return false;
    }

    public boolean activate(int x, int y, boolean popup) {
        // activation succeeded/executed
        return false;
    }

    public String getTooltip() {
        return null;
    }

    public void dispose() {
    }

    /**
     * @return <code>true</code> if the press has been handled and no pressed state is to be tracked, <code>false</code> otherwise.
     */
    public boolean onMouseDown(int mouseX, int mouseY) {
        return false;
    }

    public boolean canOverflow() {
        return false;
    }

    public void addToMenu(final ContextMenu menu) {
        // nothing
    }

    /**
     * Current toolbar.
     */
    final Toolbar toolbar;


}
