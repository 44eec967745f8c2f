/*
 * Pairs a name with an image that may be null; toString returns the name.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named icon. */
public final class Icon {
    private final String name;
    private final Image image;

    public Icon(@NotNull String name, @Nullable Image image) {
        this.name = name;
        this.image = image;
    }

    @Nullable
    public Image getImage() {
        return image;
    }

    @Override
    public String toString() {
        return name;
    }
}
