package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Image;

/**
 * A toolbar button for showing popup menus.
 */
 class PopupItem extends LabeledItem {
    private final Image image;
    private final String symbol;
    private final String tooltip;
    private final MenuFiller  menuFiller;

    /**
     * The symbol is the label, so without an image it is always shown.
     */
    public PopupItem(final Toolbar toolbar,
                     final Image image,
                     final String symbol,
                     String tooltip,
                     MenuFiller fillMenu) {
        super(toolbar);

        this.image = image;
        this.symbol = symbol;
        this.tooltip = tooltip;
        menuFiller = fillMenu;
    }

    @Override
    protected Image getImage() {
        return image;
    }

    @Override
    protected String getLabel() {
        return symbol;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    /**
     * Without an image, the width is only defined by the text width.
     */
    @Override
    protected int computeWidth(final int widthText, final int heightText) {
        return image != null  ?  super.computeWidth(widthText, heightText)  :  widthText;
    }

    /**
     * With popupOnMouseDown, the menu opens on press and true stops press tracking. Otherwise the
     * press is tracked and the menu opens through activate.
     */
    @Override
    public boolean onMouseDown(int mouseX, int mouseY) {
        if (Toolbar.popupOnMouseDown) {
            toolbar.showPopup(menuFiller, x, y + height);
        }
        // do not track pressed state and do not capture mouse
        return Toolbar.popupOnMouseDown;
    }

    /**
     * Used for both click and long press. It returns false when the menu already opened on press.
     */
    @Override
    public boolean activate(int x, int y, boolean popup) {
        if (!Toolbar.popupOnMouseDown) {
            toolbar.showPopup(menuFiller, this.x, this.y + height);
        }

        // activation succeeded/executed
        return !Toolbar.popupOnMouseDown;
    }

    @Override
    public boolean canOverflow() {
        return true;
    }

    /**
     * In the hidden-items menu, these entries are added directly rather than as a submenu.
     */
    @Override
    public void addToMenu(ContextMenu menu) {
          menuFiller.fillMenu(menu);
    }

    @Override
    public String toString() {
        return "Popup " + tooltip;
    }
}
