package com.miratra.toolbar.gui;

import org.jetbrains.annotations.NotNull;

/** Told when a link in a view is clicked; the object is the link's id. */
public interface HyperlinkListener {
    void hyperlinkClicked(@NotNull Object object);
}
