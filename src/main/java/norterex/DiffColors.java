/*
 * Builds the color set for one pane of a diff from a Display. The base background, inactive lines
 * and border use system colors, while added, removed, modified, conflict and active lines use
 * colors the class allocates itself. Allocated colors are tracked in one list so dispose frees
 * them together. The getters hand out shared instances, so callers must not dispose them and must
 * stop using them after dispose. The rightSide flag only picks which background the side getters
 * return.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** The colors of one diff pane. */
public final class DiffColors {
    private static final RGB REMOVED = new RGB(255, 220, 220);
    private static final RGB REMOVED_TEXT = new RGB(200, 40, 40);
    private static final RGB ADDED = new RGB(215, 245, 215);
    private static final RGB ADDED_TEXT = new RGB(30, 150, 30);

    /**
     * Every color made through create, and no others. System colors stay out of this list because
     * they belong to the Display and must not be disposed.
     */
    private final List<Color> colors = new ArrayList<>();
    private final Color baseBackground;
    private final Color activeColor;
    private final Color inactiveColor;
    private final Color firstSideBackground;
    private final Color firstSideForeground;
    private final Color secondSideBackground;
    private final Color secondSideForeground;
    private final Color addedBackground;
    private final Color removedBackground;
    private final Color changedBackground;
    private final Color conflictBackground;
    private final Color modifiedBackground;
    private final Color modifiedForeground;
    private final Color borderColor;

    /**
     * With rightSide true, both side getters return the added background; with false, they return
     * the removed background.
     */
    public DiffColors(@NotNull Display display, boolean rightSide) {
        baseBackground = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        // Inactive lines blend with the list by reusing the system background color itself.
        inactiveColor = baseBackground;
        activeColor = create(display, new RGB(232, 238, 250));
        addedBackground = create(display, ADDED);
        removedBackground = create(display, REMOVED);
        Color addedText = create(display, ADDED_TEXT);
        Color removedText = create(display, REMOVED_TEXT);
        firstSideBackground = rightSide ? addedBackground : removedBackground;
        secondSideBackground = firstSideBackground;
        firstSideForeground = removedText;
        secondSideForeground = addedText;
        modifiedBackground = create(display, new RGB(220, 232, 255));
        // Changed and modified lines share one allocated color.
        changedBackground = modifiedBackground;
        modifiedForeground = create(display, new RGB(40, 80, 200));
        conflictBackground = create(display, new RGB(255, 230, 180));
        borderColor = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
    }

    /**
     * Allocates a color and records it, so that dispose can free it.
     */
    private Color create(Display display, RGB rgb) {
        Color color = new Color(display, rgb);
        colors.add(color);
        return color;
    }

    /**
     * Frees the allocated colors and empties the list, so a second call does nothing; system
     * colors are left alone. The getters still return the freed instances afterwards.
     */
    public void dispose() {
        for (Color color : colors) {
            color.dispose();
        }
        colors.clear();
    }

    @NotNull
    public Color getBaseBackground() {
        return baseBackground;
    }

    /** The background of the lines of the selected block. */
    @NotNull
    public Color getActiveColor() {
        return activeColor;
    }

    @NotNull
    public Color getInactiveColor() {
        return inactiveColor;
    }

    @NotNull
    public Color getFirstSideBackground() {
        return firstSideBackground;
    }

    @NotNull
    public Color getFirstSideForeground() {
        return firstSideForeground;
    }

    @NotNull
    public Color getSecondSideBackground() {
        return secondSideBackground;
    }

    @NotNull
    public Color getSecondSideForeground() {
        return secondSideForeground;
    }

    @NotNull
    public Color getAddedBackground() {
        return addedBackground;
    }

    @NotNull
    public Color getRemovedBackground() {
        return removedBackground;
    }

    @NotNull
    public Color getChangedBackground() {
        return changedBackground;
    }

    @NotNull
    public Color getConflictBackground() {
        return conflictBackground;
    }

    @NotNull
    public Color getModifiedBackground() {
        return modifiedBackground;
    }

    @NotNull
    public Color getModifiedForeground() {
        return modifiedForeground;
    }

    @NotNull
    public Color getBorderColor() {
        return borderColor;
    }

    /** Whether a focused pane drops the change colors of its lines; this scheme keeps them. */
    public boolean isFocusHighlightEnabled() {
        return false;
    }
}
