/*
 * Colors the lines of a diff pane from the LineChange that its LineModel holds for each line,
 * taking colors from a shared DiffColors set. The fromLeft flag swaps the first-side and
 * second-side colors. Whole-line colors are chosen here and then handed to the subclass's
 * LineStyle, which returns the final background or foreground. Changed spans inside a line get
 * their own colors from getRangeStyles. Lookups that hit a line with no change return null or an
 * empty list, but findNearestChange and getLineData throw when no change is found.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;

abstract class DiffColorProvider implements LineColorizer {
    /**
     * Selects which of the paired first-side and second-side colors each lookup uses; flipping it
     * swaps them.
     */
    private final boolean fromLeft;
    /**
     * Supplies the left and right markers. A range that has a marker gets the side foreground
     * instead of its type color.
     */
    private final ChangeMarkers lineStyler;
    private final DiffColors colors;

    /**
     * Subclasses return the LineStyle that turns the colors chosen here into the final background
     * and foreground.
     */
    protected abstract LineStyle getStyle();

    protected DiffColorProvider(boolean fromLeft, ChangeMarkers lineStyler, DiffColors colors) {
        if (lineStyler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (colors == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.fromLeft = fromLeft;
        this.lineStyler = lineStyler;
        this.colors = colors;
    }

    @Override
    public final Color getBackground(int line, LineModel model) {
        return this.getStyle().getBackground(line, this.colors);
    }

    @Override
    public final Color getForeground(int index, LineModel lineinfo, boolean selected, boolean gainfocus, boolean hasfocus) {
        var color = this.pickChangeColor(index, lineinfo, selected, gainfocus, hasfocus);
        return this.getStyle().getForeground(index, color, this.colors);
    }

    public LineChange findNearestChange(int lineIndex, LineModel lineinfo) {
        var index = lineIndex;
        while (index >= 0) {
            var change = (LineChange) lineinfo.getLineInfo(index);
            if (change != null) {
                change = new LineChange(change.getRange());
                if (change == null) {
                    throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
                }
                return change;
            }

            --index;
        }

        for(index = lineIndex + 1; index < lineinfo.getLineCount(); ++index) {
            var change = (LineChange)lineinfo.getLineInfo(index);
            if (change != null) {
                change = new LineChange(change.getRange());
                if (change == null) {
                    throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
                }
                return change;
            }
        }

        // Reached when neither pass finds a change, as with a model that has none.
        throw new InvalidStateException();
    }

    @Override
    public Color getDefaultBackground() {
        var background = this.colors.getBaseBackground();
        if (background == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return background;
        }
    }

    @Override
    public Color getLeftForeground(int index, LineModel leftside, boolean selected) {
        var change = (LineChange)leftside.getLineInfo(index);
        if (change == null) {
            return null;
        } else {
            var range = change.getRange();
            if (change.startsAt(leftside, index)) {
                // A range with a left marker takes this side's first-side or second-side
                // foreground. Otherwise the color follows the change type and is null for an
                // unchanged range.
                return this.lineStyler.getLeftMarker(range) != null ? (this.fromLeft ? this.colors.getFirstSideForeground() : this.colors.getSecondSideForeground()) : this.pickBaseColor(range);
            } else {
                return null;
            }
        }
    }

    @Override
    public Color getRightForeground(int index, LineModel rightside, boolean selected) {
        var change = (LineChange)rightside.getLineInfo(index);
        if (change == null) {
            return null;
        } else {
            var range = change.getRange();
            if (change.endsAt(rightside, index)) {
                return this.lineStyler.getRightMarker(range) != null ? (this.fromLeft ? this.colors.getFirstSideForeground() : this.colors.getSecondSideForeground()) : this.pickBaseColor(range);
            } else {
                return null;
            }
        }
    }

    @Override
    public Color getAddedBackground() {
        var color = this.colors.getAddedBackground();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return color;
        }
    }

    @Override
    public Color getRemovedBackground() {
        var color = this.colors.getRemovedBackground();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return color;
        }
    }

    @Override
    public Color getChangedBackground() {
        var color = this.colors.getChangedBackground();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return color;
        }
    }

    @Override
    public Color getConflictBackground() {
        var conflict = this.colors.getConflictBackground();
        if (conflict == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return conflict;
        }
    }

    @Override
    public Color getSeparatorColor(boolean active) {
        // active selects the active color, otherwise the inactive one.
        var separator = active ? this.colors.getActiveColor() : this.colors.getInactiveColor();
        if (separator == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return separator;
        }
    }

    /**
     * Builds one RangeStyle with two colors for each inner range of the line's change. A line with
     * no change, or a change with no inner ranges, gets an empty list.
     */
    @Override
    public List getRangeStyles(int line, LineModel model) {
        var change = (LineChange)model.getLineInfo(line);
        if (change == null) {
            List emptyList = Collections.emptyList();
            if (emptyList == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return emptyList;
            }
        }
        var innerRanges = change.getInnerRanges();
        if (innerRanges == null) {
            List emptyList = Collections.emptyList();
            if (emptyList == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return emptyList;
            }
        } else {
            var rangeStyles = new ArrayList(innerRanges.size());
            var leftContribColor = this.fromLeft ? this.colors.getFirstSideForeground() : this.colors.getSecondSideForeground();
            var leftRemovedColor = this.fromLeft ? this.colors.getFirstSideBackground() : this.colors.getSecondSideBackground();
            var rightAddedColor = this.fromLeft ? this.colors.getSecondSideBackground() : this.colors.getFirstSideBackground();
            var iterator = innerRanges.iterator();

            // The inner do-while runs once per range: each branch picks the color pair and breaks
            // out to add the style.
            while(true) {
                InnerRange innerRange;
                Color rightColor;
                Color leftColor;
                do {
                    if (!iterator.hasNext()) {
                        if (rangeStyles == null) {
                            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
                        }
                        return rangeStyles;
                    }

                    innerRange = iterator.next();
                    // A zero-length span on this side, such as 4..4 against a counterpart of 4..9,
                    // takes the foreground and removed colors. This test comes first, so a range
                    // that is empty on both sides also lands here.
                    if (innerRange.getStart() == innerRange.getEnd()) {
                        leftColor = leftContribColor;
                        rightColor = leftRemovedColor;
                        break;
                    }

                    var counterpart = innerRange.getCounterpart();
                    // A span whose counterpart is empty, such as 2..6 against 3..3, gets the added
                    // color for both.
                    if (counterpart.getStart() == counterpart.getEnd()) {
                        leftColor = rightAddedColor;
                        rightColor = rightAddedColor;
                        break;
                    }

                    // A span with text on both sides gets the modified background for both colors.
                    leftColor = this.colors.getModifiedBackground();
                    rightColor = leftColor;
                    break;
                } while(true);

                rangeStyles.add(new RangeStyle(innerRange.getStart(), innerRange.getEnd(), leftColor, rightColor));
            }
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getTooltip(StyledText text, int lineIndex, boolean isMouseMove) {
        if (!isMouseMove) {
            return null;
        } else {
            var linetext = text.getLine(lineIndex);
            return ValueEncoder.encode(linetext);
        }
    }

    /**
     * Chooses the whole-line color from the change type, and returns null when the line has no
     * change. With focus highlighting on, a line that is both gaining and holding focus gets the
     * base background before the type is checked.
     */
    private Color pickChangeColor(int index, LineModel lineinfo, boolean selected, boolean gainfocus, boolean hasfocus) {
        var change = (LineChange)lineinfo.getLineInfo(index);
        if (change == null) {
            return null;
        } else {
            var focused = gainfocus && hasfocus;
            if (focused && this.colors.isFocusHighlightEnabled()) {
                return this.colors.getBaseBackground();
            } else {
                var rc = change.getRange();
                var type = rc.getType();
                if (type.isEqual()) {
                    return selected ? this.colors.getActiveColor() : this.colors.getInactiveColor();
                } else if (type.isDeletion()) {
                    return this.fromLeft ? this.colors.getSecondSideBackground() : this.colors.getFirstSideBackground();
                } else if (type.isInsertion()) {
                    return this.fromLeft ? this.colors.getFirstSideBackground() : this.colors.getSecondSideBackground();
                } else if (type.isModification()) {
                    // A modification without inner ranges is tinted as a whole. With inner ranges,
                    // the line keeps the active or inactive color and getRangeStyles marks the
                    // changed spans.
                    if (change.getInnerRanges() == null) {
                        return this.colors.getModifiedBackground();
                    } else {
                        return selected ? this.colors.getActiveColor() : this.colors.getInactiveColor();
                    }
                } else {
                    throw new InvalidStateException(Describer.describe(type));
                }
            }
        }
    }

    /**
     * Gives the foreground for a range without a marker. Deletion and insertion use the side
     * colors swapped by fromLeft, modification uses its own color, and any other type gets null.
     */
    private Color pickBaseColor(ChangeRange rc) {
        var type = rc.getType();
        if (type.isDeletion()) {
            return this.fromLeft ? this.colors.getSecondSideForeground() : this.colors.getFirstSideForeground();
        } else if (type.isInsertion()) {
            return this.fromLeft ? this.colors.getFirstSideForeground() : this.colors.getSecondSideForeground();
        } else {
            return type.isModification() ? this.colors.getModifiedForeground() : null;
        }
    }

    @Override
    public Object getLineData(int lineIndex, LineModel lineinfo) {
        var change = this.findNearestChange(lineIndex, lineinfo);
        if (change == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return change;
        }
    }
}
