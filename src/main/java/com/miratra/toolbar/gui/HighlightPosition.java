package com.miratra.toolbar.gui;

/** Where a Highlighter shows its hint over a control. */
public enum HighlightPosition {
    TOP_HALF,
    BOTTOM_HALF
}
