/*
 * Stores a fixed preferred size and a minimum size on a control under class-specific data keys.
 * preferredSize combines them: it takes the stored preferred size if one is set, else the
 * control's computed size, and raises each axis to the minimum. The setters copy the point, so
 * later changes to the caller's Point do not reach the control.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Preferred sizes of controls that a preferred or minimum size set here overrides. */
public final class Sizes {
    private static final String PREFERRED_SIZE = Sizes.class.getName() + ".preferred";
    private static final String MINIMUM_SIZE = Sizes.class.getName() + ".minimum";

    private Sizes() {
    }

    public static @NotNull Point preferredSize(@NotNull Control control, boolean changed) {
        Point stored = (Point) control.getData(PREFERRED_SIZE);
        // Copied, so a caller may change the result without altering the stored size.
        Point size = stored != null ? new Point(stored.x, stored.y) : control.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        Point minimum = (Point) control.getData(MINIMUM_SIZE);
        if (minimum != null) {
            // Example: a computed size of 80x20 with a minimum of 100x16 gives 100x20.
            size.x = Math.max(size.x, minimum.x);
            size.y = Math.max(size.y, minimum.y);
        }
        return size;
    }

    public static @NotNull Point getPreferredSize(@NotNull Control control) {
        return preferredSize(control, false);
    }

    public static void setPreferredSize(@NotNull Control control, @NotNull Point size) {
        control.setData(PREFERRED_SIZE, new Point(size.x, size.y));
    }

    public static void setMinimumSize(@NotNull Control control, @NotNull Point size) {
        control.setData(MINIMUM_SIZE, new Point(size.x, size.y));
    }
}
