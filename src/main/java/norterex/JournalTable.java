/*
 * Wraps a virtual, multi-select SWT table whose cells are filled lazily. On SetData each item gets
 * its row object and one text per column from TableColumnBase.getText, given how many
 * average-width characters fit. setRows replaces the row list and resets the item count, and
 * resizing any column clears all items so their texts are recomputed for the new width. Selection
 * maps table indices to row objects and back by identity.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An SWT table whose columns are TableColumnBase objects and whose items show a list of row objects. */
public final class JournalTable {
    /**
     * Subtracted from a column's width before counting the characters that fit.
     */
    private static final int CELL_PADDING = 12;

    @NotNull
    private final Table table;
    private final List<TableColumnBase> columns = new ArrayList<>();
    /**
     * Holds a copy made by setRows, so later changes to the caller's list appear only after
     * another setRows.
     */
    private List<?> rows = Collections.emptyList();
    /**
     * Measured once from the table's font on first use; 0 means not yet measured.
     */
    private double charWidth;

    public JournalTable(@NotNull Composite parent) {
        table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
        table.setHeaderVisible(true);
        table.addListener(SWT.SetData, event -> {
            final TableItem item = (TableItem) event.item;
            final int index = table.indexOf(item);
            // Skips items whose index is outside the current rows.
            if (index < 0 || index >= rows.size()) {
                return;
            }
            final Object row = rows.get(index);
            item.setData(row);
            for (int i = 0; i < columns.size(); i++) {
                item.setText(i, columns.get(i).getText(row, getAvailableChars(i)));
            }
        });
    }

    @NotNull
    public Table getTable() {
        return table;
    }

    /** The column's id is its header text. */
    public void addColumn(@NotNull TableColumnBase column, boolean resizable, int width) {
        final TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
        tableColumn.setText(column.getId());
        tableColumn.setWidth(width);
        tableColumn.setResizable(resizable);
        tableColumn.setData(column);
        tableColumn.addListener(SWT.Resize, event -> table.clearAll());
        columns.add(column);
    }

    /** The column shown at the given index of the SWT table, or null. */
    @Nullable
    public TableColumnBase getColumn(int index) {
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    public void setRows(@NotNull List<?> rows) {
        this.rows = new ArrayList<>(rows);
        // Dropping to zero first discards the existing items, so every item is requested again
        // through SetData instead of keeping old texts.
        table.setItemCount(0);
        table.setItemCount(this.rows.size());
    }

    @NotNull
    public List<Object> getSelectedRows() {
        final List<Object> selected = new ArrayList<>();
        for (int index : table.getSelectionIndices()) {
            // Indices beyond the current rows are ignored.
            if (index < rows.size()) {
                selected.add(rows.get(index));
            }
        }
        return selected;
    }

    /** Selects the given rows (by identity); reveal scrolls the first of them into view. */
    public void select(@NotNull Collection<?> selection, boolean reveal) {
        final List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            for (Object row : selection) {
                // Identity, not equals: an equal row that is a different object is not selected.
                if (row == rows.get(i)) {
                    indices.add(i);
                    break;
                }
            }
        }
        table.setSelection(indices.stream().mapToInt(Integer::intValue).toArray());
        if (reveal && !indices.isEmpty()) {
            table.showSelection();
        }
    }

    private int getAvailableChars(int column) {
        if (charWidth <= 0) {
            final GC gc = new GC(table);
            try {
                charWidth = gc.getFontMetrics().getAverageCharacterWidth();
            }
            finally {
                gc.dispose();
            }
        }
        final int width = table.getColumn(column).getWidth() - CELL_PADDING;
        // E.g. width 112 minus padding 12 is 100, and at 8 pixels per character gives 12; at least
        // 1, and no limit if the font reports no width.
        return charWidth > 0 ? Math.max(1, (int) (width / charWidth)) : Integer.MAX_VALUE;
    }
}
