/*
 * Shows one side of a diff in a StyledText and draws its change decorations. setContent installs
 * the text and a LineModel. The line background and line style listeners then ask the
 * LineColorizer for each line's colors and inner ranges, and an optional SyntaxHighlighter is
 * layered over those ranges. The paint listener fills the gutter left of the text with change
 * marks, apply markers, optional line numbers and whitespace marks, and calls onScrolled once the
 * view has moved. Clicks either hit markers or select blocks through the shared LineSelectionInfo;
 * subclasses supply saving, menus and the reactions.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One side of a diff: its text, colored line by line through a LineColorizer, with a gutter that shows where blocks start (left pane) or end (right pane) and their apply markers. */
public abstract class DiffTextPane extends TextPane {
    /**
     * Tags passed to the constructor. isLeft only checks for LEFT, so any other tag draws and
     * hit-tests the right-side markers.
     */
    public static final String LEFT = "left";
    public static final String RIGHT = "right";

    /**
     * Pixels right of the line number column. Markers are drawn from numberWidth + 1 and change
     * bars at numberWidth + 8, and the background fill stops 2 pixels short of the text.
     */
    private static final int GUTTER_WIDTH = 14;
    /**
     * Model with no lines, used before setContent and after clear. Every per-line lookup is
     * bounded by getLineCount, so with this model nothing is colored, marked or clickable.
     */
    private static final LineModel NO_LINES = new LineModel() {
        @Override
        public Object getLineInfo(int line) {
            return null;
        }

        @Override
        public int getLineCount() {
            return 0;
        }
    };

    private final String tag;
    private final LineColorizer colorizer;
    private final BusyIndicator busyIndicator;
    private final ChangeMarkers markers;
    private final LineSelectionInfo selectionInfo;
    private LineModel model = NO_LINES;
    private EditMode editMode = EditMode.NONE;
    private boolean active;
    private boolean editable;
    /**
     * On by default; when off, both the line style listener and the insertion bars in paint skip
     * inner ranges.
     */
    private boolean innerLineEnabled = true;
    private boolean showWhitespace;
    private boolean showLineNumbers;
    /** Width of the line number column left of the gutter, 0 without line numbers. */
    private int numberWidth;
    @Nullable
    private SyntaxHighlighter highlighter;
    private boolean syntaxHighlighting;
    /**
     * Scroll position seen by the last paint. Starting at -1 makes the first paint call onScrolled
     * once, since a real top pixel is never negative.
     */
    private int lastTopPixel = -1;
    private int lastHorizontalPixel = -1;

    protected DiffTextPane(@NotNull String tag, @NotNull Composite parent, @NotNull LineColorizer colorizer, @NotNull BusyIndicator busyIndicator, @NotNull ChangeMarkers markers, @NotNull LineSelectionInfo selectionInfo) {
        super(parent);
        this.tag = tag;
        this.colorizer = colorizer;
        this.busyIndicator = busyIndicator;
        this.markers = markers;
        this.selectionInfo = selectionInfo;
        StyledText text = getText();
        // Only the gutter at first; updateMargin widens the margin when line numbers are on.
        text.setLeftMargin(GUTTER_WIDTH);
        // A line's background is looked up by its index, which is recovered from the offset
        // StyledText reports.
        text.addLineBackgroundListener(event -> event.lineBackground = getLineBackground(text.getLineAtOffset(event.lineOffset)));
        text.addLineStyleListener(event -> {
            // The colorizer's ranges come first. The highlighter receives them and returns the
            // styles that are finally used, and it is skipped when highlighting is off or no
            // highlighter is set.
            event.styles = getInnerStyles(text.getLineAtOffset(event.lineOffset), event.lineOffset);
            if (syntaxHighlighting && highlighter != null) {
                event.styles = highlighter.highlight(event.lineText, event.lineOffset, event.styles, text.getDisplay());
            }
        });
        text.addListener(SWT.Paint, this::paint);
        // Line colors depend on whether the text has focus, so a focus change repaints everything.
        text.addListener(SWT.FocusIn, event -> text.redraw());
        text.addListener(SWT.FocusOut, event -> text.redraw());
        text.addListener(SWT.MouseDown, this::mouseDown);
        text.addListener(SWT.MouseHover, event -> {
            Integer line = getLineAt(event.y);
            // The tooltip is cleared off the lines and while the pane is inactive, so stale text
            // does not linger.
            text.setToolTipText(line != null && active ? colorizer.getTooltip(text, line, true) : null);
        });
        text.addListener(SWT.MenuDetect, this::showMenu);
    }

    public boolean isLeft() {
        return LEFT.equals(tag);
    }

    @NotNull
    public LineColorizer getLineColorizer() {
        return colorizer;
    }

    /** Shows a side. */
    public void setContent(@NotNull String content, @NotNull LineModel model, @NotNull EditMode editMode, boolean editable) {
        this.model = model;
        this.editMode = editMode;
        this.editable = editable;
        this.active = true;
        // The colorizer's cached results belong to the previous model, so they are dropped before
        // the new text is painted.
        colorizer.clearCache();
        StyledText text = getText();
        // The top pixel is saved before setText and restored after it, so the view keeps its place
        // when the text is replaced.
        int top = text.getTopPixel();
        text.setText(content);
        text.setTopPixel(top);
        // The line count may now have a different number of digits, which changes the width of the
        // number column.
        updateMargin();
    }

    /** Shows nothing: the pane takes part in no apply until the next setContent. */
    public void clear() {
        model = NO_LINES;
        editMode = EditMode.NONE;
        editable = false;
        active = false;
        getText().setText("");
    }

    /** Whether the pane shows a side (which may be a missing file). */
    public boolean isActive() {
        return active;
    }

    @NotNull
    public EditMode getEditMode() {
        return editMode;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the side can be written now: no work for the view runs. */
    public boolean canModify() {
        return active && !busyIndicator.isBusy() && !getText().isDisposed();
    }

    public void setInnerLineEnabled(boolean enabled) {
        this.innerLineEnabled = enabled;
        getText().redraw();
    }

    public void setShowWhitespace(boolean showWhitespace) {
        this.showWhitespace = showWhitespace;
        getText().redraw();
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
        updateMargin();
    }

    public void setSyntaxHighlighting(boolean syntaxHighlighting) {
        this.syntaxHighlighting = syntaxHighlighting;
        getText().redraw();
    }

    /** The name of the shown file, which picks the syntax of its highlighting. */
    public void setFileName(@NotNull String name) {
        // When forFile gives null, highlighting stays off for this file even while
        // syntaxHighlighting is set.
        this.highlighter = SyntaxHighlighter.forFile(name);
    }

    /** Makes room for the line numbers of the shown text left of the gutter. */
    private void updateMargin() {
        StyledText text = getText();
        int width = 0;
        if (showLineNumbers) {
            GC gc = new GC(text);
            gc.setFont(text.getFont());
            // The column fits at least three digits, or the digits of the line count, plus 6
            // pixels. For example, 50 lines reserve the width of 000 and 12345 lines the width of
            // 00000.
            width = gc.stringExtent("0".repeat(Math.max(3, String.valueOf(text.getLineCount()).length()))).x + 6;
            gc.dispose();
        }
        // The margin is only reset when the width changes, but the text is always redrawn so the
        // gutter is repainted.
        if (width != numberWidth) {
            numberWidth = width;
            text.setLeftMargin(numberWidth + GUTTER_WIDTH);
        }
        text.redraw();
    }

    @Nullable
    public LineChange getLineChange(int line) {
        // Lines outside the model, including text lines past its end, have no change. The line
        // info is expected to be a LineChange.
        return line >= 0 && line < model.getLineCount() ? (LineChange) model.getLineInfo(line) : null;
    }

    /** The block of a changed line, null for an unchanged line or none. */
    @Nullable
    public Object getRangeAt(int line) {
        LineChange change = getLineChange(line);
        // Unchanged lines belong to an equal range, which counts as no block.
        return change == null || change.getRange().getType().isEqual() ? null : change.getRange();
    }

    /** The caret's line, -1 when the pane shows nothing. */
    public int getCaretRow() {
        return active ? getText().getLineAtOffset(getText().getCaretOffset()) : -1;
    }

    /** The top of the row in pixels from the top of the view. */
    public int getRowTop(int row) {
        return getText().getLinePixel(row);
    }

    /** The top in pixels of the row at y, null when no row is there. */
    @Nullable
    public Integer getRowAt(int y, boolean last) {
        // With last set, a y below the final line (but not negative) falls back to the last line.
        // The result is a pixel top, not a line index.
        Integer row = getLineAt(y);
        if (row == null && last && getText().getLineCount() > 0 && y >= 0) {
            row = getText().getLineCount() - 1;
        }
        return row == null ? null : getRowTop(row);
    }

    /** The visible area of the text. */
    @NotNull
    public Rectangle getViewSize() {
        return getText().getClientArea();
    }

    /** Scrolls without telling onScrolled, for scrolling that follows another pane. */
    public void scrollTo(int topLine, int horizontalPixel) {
        StyledText text = getText();
        text.setTopIndex(topLine);
        text.setHorizontalPixel(horizontalPixel);
        // Recording the new position means the next paint sees no movement, so following another
        // pane does not call onScrolled in turn.
        lastTopPixel = text.getTopPixel();
        lastHorizontalPixel = text.getHorizontalPixel();
    }

    /** The line at y pixels from the top of the view, null when none. */
    @Nullable
    public Integer getLineAt(int y) {
        StyledText text = getText();
        int line = text.getLineIndex(y);
        // The check against the line's top rejects a y that lies above the line getLineIndex
        // names.
        return line >= 0 && line < text.getLineCount() && y >= text.getLinePixel(line) ? line : null;
    }

    /** The character offset of a line's start; for the line count, the end of the text. */
    public int getLineOffset(int line) {
        StyledText text = getText();
        return line >= text.getLineCount() ? text.getCharCount() : text.getOffsetAtLine(line);
    }

    /** The text of lines [start, end) with their line breaks. */
    @NotNull
    public String getLinesText(int start, int end) {
        int from = getLineOffset(start);
        int to = getLineOffset(end);
        // An empty or reversed range gives the empty string instead of a negative length.
        return to > from ? getText().getTextRange(from, to - from) : "";
    }

    /** The text of a line without its line break. */
    @NotNull
    public String getLineText(int line) {
        return getText().getLine(line);
    }

    /** Replaces text without writing it anywhere; commitChanges writes it. */
    public void replace(int start, int end, @NotNull String replacement) {
        // start and end are character offsets, with end exclusive.
        getText().replaceTextRange(start, end - start, replacement);
    }

    /** Writes the pane's text to its side (index or work tree). */
    public void commitChanges() {
        save();
    }

    protected abstract void save();

    protected abstract void onMarkerClicked(@NotNull ChangeRange range);

    protected abstract void onBlockSelected();

    protected abstract void onScrolled();

    protected abstract void fillMenu(@NotNull Menu menu, int line, @Nullable Integer column);

    private Color getLineBackground(int line) {
        // A null background lets StyledText use its default, so lines past the model and every
        // line of an inactive pane stay plain.
        if (!active || line >= model.getLineCount()) {
            return null;
        }
        LineChange change = getLineChange(line);
        boolean selected = change != null && selectionInfo.isSelected(change.getRange());
        boolean hasFocus = getText().isFocusControl();
        // A color from getForeground, which takes selection and focus into account, takes
        // precedence; only without one is the plain change background used.
        Color color = colorizer.getForeground(line, model, selected, hasFocus, hasFocus);
        return color != null ? color : colorizer.getBackground(line, model);
    }

    private StyleRange[] getInnerStyles(int line, int lineOffset) {
        if (!active || !innerLineEnabled || line >= model.getLineCount()) {
            return null;
        }
        List<StyleRange> styles = new ArrayList<>();
        for (Object item : colorizer.getRangeStyles(line, model)) {
            RangeStyle style = (RangeStyle) item;
            // Zero-width ranges can't be shown as a StyleRange, so they are skipped here and
            // painted as insertion bars in paint.
            if (style.isEmpty()) {
                continue;
            }
            StyleRange range = new StyleRange();
            // Range offsets are relative to the line, and adding lineOffset makes them absolute.
            // For example, 4..9 on a line at offset 120 gives start 124 and length 5.
            range.start = lineOffset + style.getStart();
            range.length = style.getEnd() - style.getStart();
            range.background = style.getColor();
            // A border is added only when the outline color differs from the fill color.
            if (style.getOutline() != null && !style.getOutline().equals(style.getColor())) {
                range.borderStyle = SWT.BORDER_SOLID;
                range.borderColor = style.getOutline();
            }
            styles.add(range);
        }
        return styles.toArray(new StyleRange[0]);
    }

    private void paint(Event event) {
        StyledText text = getText();
        GC gc = event.gc;
        int lineHeight = text.getLineHeight();
        int first = text.getTopIndex();
        // Change marks stop at the model's last line even when the text has more lines; the
        // decorations use the text's own line count instead.
        int last = Math.min(model.getLineCount() - 1, text.getLineIndex(text.getClientArea().height));
        gc.setBackground(colorizer.getDefaultBackground());
        // Clears the number column and the gutter for the full height, leaving a 2-pixel gap
        // before the text.
        gc.fillRectangle(0, 0, numberWidth + GUTTER_WIDTH - 2, text.getClientArea().height);
        if (showLineNumbers || showWhitespace) {
            paintLineDecorations(gc, first, Math.min(text.getLineCount() - 1, text.getLineIndex(text.getClientArea().height)));
        }
        // The active check keeps an inactive pane's gutter empty.
        for (int line = first; active && line <= last; line++) {
            int y = text.getLinePixel(line);
            // Left panes use the left colors and markers; right panes use the right ones.
            Color mark = isLeft() ? colorizer.getLeftForeground(line, model, false) : colorizer.getRightForeground(line, model, false);
            if (mark != null) {
                LineChange change = getLineChange(line);
                Object marker = change == null ? null : isLeft() ? markers.getLeftMarker(change.getRange()) : markers.getRightMarker(change.getRange());
                gc.setForeground(mark);
                gc.setBackground(mark);
                // A block with an apply marker shows the marker's text; otherwise a 3-pixel bar
                // marks the changed line.
                if (marker != null) {
                    gc.drawString(marker.toString(), numberWidth + 1, y, true);
                } else {
                    gc.fillRectangle(numberWidth + GUTTER_WIDTH - 6, y, 3, lineHeight);
                }
            }
            if (!innerLineEnabled) {
                continue;
            }
            int lineOffset = text.getOffsetAtLine(line);
            for (Object item : colorizer.getRangeStyles(line, model)) {
                RangeStyle style = (RangeStyle) item;
                // Empty ranges become 2-pixel insertion bars one pixel left of their position. The
                // bar is clamped so it never covers the gutter, and the offset is clamped to the
                // end of the text.
                if (style.isEmpty() && style.getColor() != null) {
                    int x = text.getLocationAtOffset(Math.min(lineOffset + style.getStart(), text.getCharCount())).x;
                    gc.setBackground(style.getColor());
                    gc.fillRectangle(Math.max(numberWidth + GUTTER_WIDTH, x - 1), y, 2, lineHeight);
                }
            }
        }
        // Scrolling is noticed here: any change of the top or horizontal pixel since the last
        // paint or scrollTo calls onScrolled once.
        if (text.getTopPixel() != lastTopPixel || text.getHorizontalPixel() != lastHorizontalPixel) {
            lastTopPixel = text.getTopPixel();
            lastHorizontalPixel = text.getHorizontalPixel();
            onScrolled();
        }
    }

    /** Draws the line numbers into their column and marks spaces and tabs in the text. */
    private void paintLineDecorations(GC gc, int first, int last) {
        StyledText text = getText();
        Color color = text.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
        gc.setForeground(color);
        for (int line = first; line <= last; line++) {
            int y = text.getLinePixel(line);
            if (showLineNumbers && (line < text.getLineCount() - 1 || line == 0 || !text.getLine(line).isEmpty())) {
                String number = String.valueOf(line + 1);
                // Numbers are right-aligned 3 pixels left of the gutter.
                gc.drawString(number, numberWidth - 3 - gc.stringExtent(number).x, y, true);
            }
            if (!showWhitespace) {
                continue;
            }
            String lineText = text.getLine(line);
            int lineOffset = text.getOffsetAtLine(line);
            for (int i = 0; i < lineText.length(); i++) {
                char c = lineText.charAt(i);
                if (c != ' ' && c != '\t') {
                    continue;
                }
                Point location = text.getLocationAtOffset(lineOffset + i);
                // Whitespace scrolled under the margin is not marked, so the marks never overlap
                // the gutter; a dot stands for a space and an arrow for a tab.
                if (location.x >= numberWidth + GUTTER_WIDTH) {
                    gc.drawString(c == ' ' ? "\u00b7" : "\u2192", location.x, location.y, true);
                }
            }
        }
    }

    private void mouseDown(Event event) {
        // Only the primary button on an active pane reacts.
        if (!active || event.button != 1) {
            return;
        }
        Integer line = getLineAt(event.y);
        if (line == null || line >= model.getLineCount()) {
            return;
        }
        // A click in the gutter on a line whose block has a marker for this side fires the marker
        // and leaves the selection unchanged.
        if (event.x >= numberWidth && event.x < numberWidth + GUTTER_WIDTH) {
            LineChange change = getLineChange(line);
            if (change != null) {
                Object marker = isLeft() ? markers.getLeftMarker(change.getRange()) : markers.getRightMarker(change.getRange());
                if (marker != null) {
                    onMarkerClicked(change.getRange());
                    return;
                }
            }
        }
        // Any other click on a model line selects the block of the LineChange the colorizer
        // returns for that line. The shared selection is updated before onBlockSelected runs.
        LineChange nearest = (LineChange) colorizer.getLineData(line, model);
        selectionInfo.setSelected(nearest.getRange());
        onBlockSelected();
    }

    private void showMenu(Event event) {
        StyledText text = getText();
        // The menu is created once and then reused. Its old items are disposed each time, so
        // fillMenu builds the menu fresh for the clicked place.
        Menu menu = text.getMenu();
        if (menu == null) {
            menu = new Menu(text);
            text.setMenu(menu);
        }
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        // Event coordinates are relative to the display, so they are converted to the control; a
        // menu opened from the keyboard uses the caret's location instead.
        Point point = text.toControl(event.x, event.y);
        if (event.detail == SWT.MENU_KEYBOARD) {
            point = text.getLocationAtOffset(text.getCaretOffset());
        }
        Integer line = getLineAt(point.y);
        if (line == null) {
            line = getCaretRow();
        }
        Integer column = null;
        int offset = text.getOffsetAtPoint(point);
        // A column is given only when the point hits a character of that same line; otherwise
        // fillMenu gets null.
        if (offset >= 0 && line >= 0 && text.getLineAtOffset(offset) == line) {
            column = offset - text.getOffsetAtLine(line);
        }
        fillMenu(menu, Math.max(0, line), column);
    }
}
