/*
 * Lays out a composite's controls on a grid whose rows and columns are added one at a time, each
 * typed as content, gap, indent or growing. Controls or nested builders are recorded as cells with
 * position, span and alignment, and nothing is placed until SWT calls computeSize or layout. Both
 * of these compute column widths from the cells' preferred sizes first, then row heights with each
 * cell measured at its columns' width, so wrapping text gets the height it needs. Extra or missing
 * space goes to the growing lines. Margins surround the grid, spacing separates neighbouring
 * lines, and fixed sizes scale with the DPI factor.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.HintLabel;
import com.miratra.toolbar.gui.Sizes;

/** A grid layout whose cells are addressed by row and column. */
public final class GridBuilder extends Layout {
    /**
     * Line kinds: content lines size to their cells, gap and indent lines have fixed sizes, and
     * growing lines size to their cells and also take the leftover space.
     */
    private static final int CONTENT = 0;
    private static final int GAP = 1;
    private static final int INDENT = 2;
    private static final int GROWING = 3;

    private final Composite composite;
    /**
     * Integer factor from Dpi, applied to margins, spacing, gaps and indents.
     */
    private final int scale;
    private final List<Integer> columns = new ArrayList<>();
    private final List<Integer> rows = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();
    private int margin;
    private int spacing;

    /** Installs the builder as the composite's layout. */
    public GridBuilder(@NotNull Composite composite) {
        this.composite = composite;
        this.scale = Dpi.getScale(composite);
        // Because the builder sets itself as the layout, creating one replaces whatever layout the
        // composite had.
        composite.setLayout(this);
    }

    @NotNull
    public static GridBuilder on(@NotNull Composite composite) {
        return new GridBuilder(composite);
    }

    @NotNull
    public static GridBuilder create(@NotNull Composite composite) {
        return new GridBuilder(composite);
    }

    /** The margin of a dialog's content around the grid. */
    public void applyMargins() {
        // At scale 2, for example, this gives 20 pixels on each side.
        margin = 10 * scale;
    }

    /** A small space between all rows and all columns. */
    public void applySpacing() {
        spacing = 4 * scale;
    }

    /** The columns of a message panel: one for an icon, a gap, and a growing one for the texts. */
    public void applyDefaults() {
        addColumn();
        addGapColumn();
        addGrowingColumn();
    }

    /**
     * Each add method returns the index of the new line, to be passed to the place methods.
     */
    public int addColumn() {
        return add(columns, CONTENT);
    }

    public int addGapColumn() {
        return add(columns, GAP);
    }

    public int addIndentColumn() {
        return add(columns, INDENT);
    }

    public int addGrowingColumn() {
        return add(columns, GROWING);
    }

    public int addRow() {
        return add(rows, CONTENT);
    }

    public int addDefaultRow() {
        return add(rows, CONTENT);
    }

    public int addGapRow() {
        return add(rows, GAP);
    }

    public int addGrowingRow() {
        return add(rows, GROWING);
    }

    public int addFillRow() {
        return add(rows, GROWING);
    }

    public void add(@NotNull Control control, int row, int column) {
        place(control, row, column);
    }

    public void place(@NotNull Control control, int row, int column) {
        placeSpannedAligned(control, row, column, 1, 1, true, true, true, true);
    }

    public void placeAligned(@NotNull Control control, int row, int column, boolean left, boolean top, boolean right, boolean bottom) {
        placeSpannedAligned(control, row, column, 1, 1, left, top, right, bottom);
    }

    public void placeSpanned(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
        placeSpannedAligned(control, row, column, rowSpan, columnSpan, true, true, true, true);
    }

    /**
     * Cells are only recorded here, and indexes are not checked; cells outside the grid are
     * ignored during layout. If both left and right are set, the control stretches to the cell
     * width; if only one is set, it is pinned to that side; if neither is set, it is centred. top
     * and bottom work the same way vertically.
     */
    public void placeSpannedAligned(@NotNull Control control, int row, int column, int rowSpan, int columnSpan, boolean left, boolean top, boolean right, boolean bottom) {
        cells.add(new Cell(control, null, row, column, rowSpan, columnSpan, left, top, right, bottom));
    }

    public void addSpanning(@NotNull Editor editor, int row, int column, int rowSpan, int columnSpan) {
        placeSpanned(editor.getControl(), row, column, rowSpan, columnSpan);
    }

    public void addSpanning(@NotNull GridBuilder grid, int row, int column, int rowSpan, int columnSpan) {
        // A nested builder occupies cells like a control and is laid out into the area of its
        // span, without its own margin.
        cells.add(new Cell(null, grid, row, column, rowSpan, columnSpan, true, true, true, true));
    }

    @Override
    protected Point computeSize(Composite parent, int wHint, int hHint, boolean flushCache) {
        // The hint includes the margins, so the grid is measured at the hint minus both margins,
        // and at 0 if the hint is smaller. A given hint is returned unchanged; otherwise the
        // result is the grid's size plus the margins.
        Point size = computeGridSize(wHint == SWT.DEFAULT ? SWT.DEFAULT : Math.max(0, wHint - 2 * margin));
        return new Point(wHint != SWT.DEFAULT ? wHint : size.x + 2 * margin, hHint != SWT.DEFAULT ? hHint : size.y + 2 * margin);
    }

    @Override
    protected void layout(Composite parent, boolean flushCache) {
        Rectangle area = parent.getClientArea();
        // Rows are measured first, and growing rows then take the difference to the available
        // height inside layoutIn.
        layoutIn(new Rectangle(area.x + margin, area.y + margin, Math.max(0, area.width - 2 * margin), Math.max(0, area.height - 2 * margin)));
    }

    private Point computeGridSize(int width) {
        int[] columnWidths = columnWidths(width);
        int[] rowHeights = rowHeights(columnWidths);
        return new Point(total(columnWidths), total(rowHeights));
    }

    private void layoutIn(@NotNull Rectangle area) {
        int[] columnWidths = columnWidths(area.width);
        int[] rowHeights = rowHeights(columnWidths);
        // Only rows are distributed here; columns were already fitted to the width inside
        // columnWidths.
        distribute(rowHeights, rows, area.height - total(rowHeights));
        for (Cell cell : cells) {
            // Cells that are out of range, disposed or hidden take no space and are not
            // positioned.
            if (!fits(cell)) {
                continue;
            }
            int x = area.x + offset(columnWidths, cell.column);
            int y = area.y + offset(rowHeights, cell.row);
            int width = span(columnWidths, cell.column, cell.columnSpan);
            int height = span(rowHeights, cell.row, cell.rowSpan);
            if (cell.grid != null) {
                cell.grid.layoutIn(new Rectangle(x, y, width, height));
                continue;
            }
            // A stretched control is measured at the full cell width. Otherwise its width is
            // capped at its preferred width and its height is measured again at that width, which
            // matters for wrapping text.
            Point preferred = cell.preferredSize(cell.left && cell.right ? width : SWT.DEFAULT);
            int controlWidth = cell.left && cell.right ? width : Math.min(width, preferred.x);
            if (!(cell.left && cell.right)) {
                preferred = cell.preferredSize(controlWidth);
            }
            int controlHeight = cell.top && cell.bottom ? height : Math.min(height, preferred.y);
            // With cell width 100 and control width 60, left alignment gives x, right gives x+40
            // and centred gives x+20.
            int controlX = cell.left ? x : cell.right ? x + width - controlWidth : x + (width - controlWidth) / 2;
            int controlY = cell.top ? y : cell.bottom ? y + height - controlHeight : y + (height - controlHeight) / 2;
            cell.control.setBounds(controlX, controlY, controlWidth, controlHeight);
        }
    }

    /** Column widths for the given total width (SWT.DEFAULT: the preferred widths). */
    private int[] columnWidths(int width) {
        int[] widths = new int[columns.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = fixedSize(columns.get(i));
        }
        for (Cell cell : cells) {
            // Single-column cells widen only content and growing columns; gap and indent columns
            // keep their fixed size.
            if (fits(cell) && cell.columnSpan == 1 && isContent(columns.get(cell.column))) {
                widths[cell.column] = Math.max(widths[cell.column], cell.preferredSize(SWT.DEFAULT).x);
            }
        }
        for (Cell cell : cells) {
            // A spanning cell wider than its columns adds the shortfall to the last growing column
            // of its span, else the last content column, else the last column. A 200-pixel cell
            // over two 80-pixel columns with spacing 4 adds 200 - 164 = 36.
            if (fits(cell) && cell.columnSpan > 1) {
                int missing = cell.preferredSize(SWT.DEFAULT).x - span(widths, cell.column, cell.columnSpan);
                if (missing > 0) {
                    widths[lastFlexible(columns, cell.column, cell.columnSpan)] += missing;
                }
            }
        }
        // With SWT.DEFAULT the preferred widths are returned as they are.
        if (width != SWT.DEFAULT) {
            distribute(widths, columns, width - total(widths));
        }
        return widths;
    }

    /** Preferred row heights, with each control measured at the width of its columns. */
    private int[] rowHeights(int[] columnWidths) {
        int[] heights = new int[rows.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = fixedSize(rows.get(i));
        }
        for (Cell cell : cells) {
            if (fits(cell) && cell.rowSpan == 1 && isContent(rows.get(cell.row))) {
                // Measured at the spanned width, so a wrapping control reports the height it needs
                // there.
                heights[cell.row] = Math.max(heights[cell.row], cell.preferredSize(span(columnWidths, cell.column, cell.columnSpan)).y);
            }
        }
        for (Cell cell : cells) {
            if (fits(cell) && cell.rowSpan > 1) {
                int missing = cell.preferredSize(span(columnWidths, cell.column, cell.columnSpan)).y - span(heights, cell.row, cell.rowSpan);
                if (missing > 0) {
                    heights[lastFlexible(rows, cell.row, cell.rowSpan)] += missing;
                }
            }
        }
        return heights;
    }

    /** Gives extra space to the growing lines in equal parts; missing space is taken from them. */
    private static void distribute(int[] sizes, List<Integer> kinds, int extra) {
        // With no growing line, or nothing to share, the sizes are left as they are. Each growing
        // line gets an equal share, and the remainder goes one pixel at a time to the first
        // growing lines: 10 over three lines gives 4, 3, 3. No size drops below zero.
        int growing = 0;
        for (int kind : kinds) {
            if (kind == GROWING) {
                growing++;
            }
        }
        if (growing == 0 || extra == 0) {
            return;
        }
        int share = extra / growing;
        int rest = extra - share * growing;
        for (int i = 0; i < sizes.length; i++) {
            if (kinds.get(i) == GROWING) {
                sizes[i] = Math.max(0, sizes[i] + share + (rest-- > 0 ? 1 : 0));
            }
        }
    }

    private int fixedSize(int kind) {
        // At scale 1 a gap is 6 pixels and an indent 16; content and growing lines start at 0 and
        // grow to fit their cells.
        return kind == GAP ? 6 * scale : kind == INDENT ? 16 * scale : 0;
    }

    private static boolean isContent(int kind) {
        return kind == CONTENT || kind == GROWING;
    }

    private static int lastFlexible(List<Integer> kinds, int start, int count) {
        // Searching from the end of the span prefers its last growing line, then its last content
        // line, then simply its last line.
        for (int i = start + count - 1; i >= start; i--) {
            if (kinds.get(i) == GROWING) {
                return i;
            }
        }
        for (int i = start + count - 1; i >= start; i--) {
            if (kinds.get(i) == CONTENT) {
                return i;
            }
        }
        return start + count - 1;
    }

    private boolean fits(@NotNull Cell cell) {
        // A cell must lie wholly inside the current rows and columns; a nested grid has no control
        // and always counts as visible.
        return cell.row >= 0 && cell.column >= 0 && cell.row + cell.rowSpan <= rows.size() && cell.column + cell.columnSpan <= columns.size()
                && (cell.control == null || (!cell.control.isDisposed() && cell.control.getVisible()));
    }

    private int total(int[] sizes) {
        int sum = 0;
        for (int size : sizes) {
            sum += size;
        }
        // One spacing is added between each pair of neighbours: three sizes of 50 with spacing 4
        // total 158, and an empty array totals 0.
        return sum + Math.max(0, sizes.length - 1) * spacing;
    }

    private int offset(int[] sizes, int index) {
        int sum = 0;
        for (int i = 0; i < index; i++) {
            // The start of a line is the sum of all preceding sizes, each followed by one spacing.
            sum += sizes[i] + spacing;
        }
        return sum;
    }

    private int span(int[] sizes, int start, int count) {
        int sum = 0;
        // The spanned sizes plus the spacing between them: two 80-pixel lines with spacing 4 give
        // 164.
        for (int i = start; i < start + count && i < sizes.length; i++) {
            sum += sizes[i];
        }
        return sum + (count - 1) * spacing;
    }

    private static int add(@NotNull List<Integer> lines, int kind) {
        lines.add(kind);
        return lines.size() - 1;
    }

    /**
     * The constructors as called here set either control or grid and leave the other null.
     */
    private static final class Cell {
        final Control control;
        final GridBuilder grid;
        final int row;
        final int column;
        final int rowSpan;
        final int columnSpan;
        final boolean left;
        final boolean top;
        final boolean right;
        final boolean bottom;

        Cell(Control control, GridBuilder grid, int row, int column, int rowSpan, int columnSpan, boolean left, boolean top, boolean right, boolean bottom) {
            this.control = control;
            this.grid = grid;
            this.row = row;
            this.column = column;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /** The preferred size (see Sizes); with a width, the height the content needs at that width. */
        Point preferredSize(int width) {
            if (grid != null) {
                return grid.computeGridSize(width);
            }
            Point natural = Sizes.preferredSize(control, true);
            // An Integer stored under HintLabel.WRAP_WIDTH caps the preferred width.
            int preferredWidth = control.getData(HintLabel.WRAP_WIDTH) instanceof Integer wrap ? Math.min(natural.x, wrap) : natural.x;
            if (width == SWT.DEFAULT) {
                width = preferredWidth;
            }
            // Only wrapping controls are measured again at a width that differs from their natural
            // width; other controls keep their natural height at any width. Math.max keeps a width
            // of at least 1.
            if ((control.getStyle() & SWT.WRAP) != 0 && width != natural.x) {
                return new Point(preferredWidth, control.computeSize(Math.max(1, width), SWT.DEFAULT, true).y);
            }
            return new Point(preferredWidth, natural.y);
        }
    }
}
