/*
 * Wraps an SWT table in a composite and keeps the full item list, a parallel list of actions, and
 * a rows list mapping each shown row to its item index after filtering and sorting. Each change to
 * items, filter or sort goes through fill, which rebuilds the rows and all table items and then
 * reselects a remembered item found by equals. Rows whose item isSelectable refuses can't stay
 * selected, because the selection listener puts back the last accepted row. An optional editor
 * above the table, created on the first setEditable(true), holds a text that applyText matches
 * against column-0 cell texts.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of items, each with an optional Runnable action that a double click or Enter runs. */
public abstract class TableControl {
    private final Composite control;
    private final Table table;
    private final DataModel dataModel;
    private final CellRenderer renderer;
    /**
     * Items and actions are parallel lists indexed by item index; setItems pads actions with null
     * so actions is never shorter than items.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<Object> actions = new ArrayList<>();
    /** Item index of each row. */
    private final List<Integer> rows = new ArrayList<>();
    private ListModel model;
    private DataProvider dataProvider;
    private SortModel sortModel;
    /**
     * When false, fill negates each comparison, reversing the sort model's order.
     */
    private boolean sortedUpwards = true;
    private ItemFilter filter;
    private boolean editable;
    private ItemView itemView;
    private String text = "";
    /**
     * The last row the selection listener accepted, used to restore it when a non-selectable row
     * is clicked; fill resets it to -1 before reselecting.
     */
    private int selectedRow = -1;

    public TableControl(@NotNull Composite parent, @NotNull DataModel dataModel, @NotNull TableSettings settings, @NotNull CellRenderer renderer) {
        this.dataModel = dataModel;
        this.renderer = renderer;
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        control.setLayout(layout);
        // SINGLE keeps at most one selected row, so getSelectionIndex describes the whole
        // selection everywhere below.
        table = new Table(control, SWT.SINGLE | SWT.FULL_SELECTION | (settings.border ? SWT.BORDER : SWT.NONE));
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(settings.headerVisible);
        table.setLinesVisible(settings.linesVisible);
        // One column per data model column; with no columns fill still writes column 0, since it
        // uses at least one.
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            new TableColumn(table, SWT.LEFT).setText(dataModel.getColumnTitle(column));
        }
        table.addListener(SWT.Selection, this::rowSelected);
        // DefaultSelection fires on double click or Enter; runAction converts the row to an item
        // index before looking up the action.
        table.addListener(SWT.DefaultSelection, event -> runAction(table.getSelectionIndex()));
        table.addListener(SWT.MouseHover, this::showToolTip);
    }

    /** Whether the item may be selected; rows of other items refuse the selection. */
    protected abstract boolean isSelectable(@NotNull Object item);

    /** Creates the editor shown while the table is editable. */
    protected abstract @NotNull ItemView createItemView(@NotNull Composite parent);

    public boolean isDisposed() {
        return control.isDisposed();
    }

    public @NotNull Composite getControl() {
        return control;
    }

    public @NotNull Table getTableWidget() {
        return table;
    }

    public @NotNull Display getDisplay() {
        return control.getDisplay();
    }

    public void setItems(@NotNull List<?> items, boolean keepSelection, @NotNull List<?> actions, @Nullable Object selected) {
        // The previous selection is read before the lists are cleared, since getSelectedItem
        // depends on the current table and items; an explicit selected argument takes precedence
        // over it.
        Object previous = keepSelection ? getSelectedItem() : null;
        this.items.clear();
        this.items.addAll(items);
        this.actions.clear();
        this.actions.addAll(actions);
        // Padding makes actions.get(index) valid for every item; actions beyond the item count are
        // kept as given.
        while (this.actions.size() < this.items.size()) {
            this.actions.add(null);
        }
        fill(selected != null ? selected : previous);
    }

    public void setModel(@NotNull ListModel model) {
        this.model = model;
        // A model supplies items only, so every action becomes null.
        setItems(model.getItems(), true, Collections.emptyList(), null);
    }

    public int getItemCount() {
        return items.size();
    }

    public @NotNull Object getItem(int index) {
        return items.get(index);
    }

    public @NotNull String getItemText(int index) {
        return cellText(items.get(index), 0);
    }

    /**
     * Uses raw item indices on both sides, so the source table's filtering and sorting don't
     * matter; the current selection is restored by equals, so replacing the selected item with an
     * unequal one leaves nothing selected.
     */
    public void replaceItem(int index, @NotNull TableControl source, int sourceIndex) {
        items.set(index, source.items.get(sourceIndex));
        actions.set(index, source.actions.get(sourceIndex));
        fill(getSelectedItem());
    }

    public void removeItem(int index) {
        // The selected item is read before removal because the indices shift afterwards; fill
        // finds it again by equals, or selects nothing if it was the removed item.
        Object selected = getSelectedItem();
        items.remove(index);
        actions.remove(index);
        fill(selected);
    }

    /** The row of the item, or -1 when it is filtered out. */
    public int toRowIndex(int itemIndex) {
        // A linear search over the shown rows; an item index outside the list also gives -1.
        return rows.indexOf(itemIndex);
    }

    /** The item of the row, or -1 for no row. */
    public int toItemIndex(int rowIndex) {
        // Example: with rows [2, 0], toItemIndex(1) is 0 and toItemIndex(2) is -1.
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : -1;
    }

    /** The row with the keyboard focus (the selected one), or -1. */
    public int getCurrentIndex() {
        // This is a table row index; convert it with toItemIndex before using it with getItem.
        return table.getSelectionIndex();
    }

    public void setSelectedIndex(int itemIndex) {
        int row = toRowIndex(itemIndex);
        // An item that is filtered out or not selectable is ignored silently and selectedRow keeps
        // its value; items.get is only reached for a valid index, since toRowIndex returned a row.
        if (row < 0 || !isSelectable(items.get(itemIndex))) {
            return;
        }
        table.setSelection(row);
        // A programmatic setSelection sends no Selection event in SWT, so selectedRow is updated
        // here rather than by rowSelected.
        selectedRow = row;
    }

    public void scrollTo(int itemIndex) {
        int row = toRowIndex(itemIndex);
        if (row >= 0) {
            table.showItem(table.getItem(row));
        }
    }

    public void setEnabled(boolean enabled) {
        control.setEnabled(enabled);
        table.setEnabled(enabled);
    }

    public void setFont(@Nullable Font font) {
        table.setFont(font);
        if (itemView != null) {
            itemView.getControl().setFont(font);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // The editor is created only once and then kept; a later setEditable(false) just hides it.
        if (editable && itemView == null) {
            itemView = createItemView(control);
            itemView.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            // Placed before the table in the composite's child order, so the GridLayout shows it
            // above the table.
            itemView.getControl().moveAbove(table);
            itemView.setText(text);
        }
        if (itemView != null) {
            ((GridData) itemView.getControl().getLayoutData()).exclude = !editable;
            itemView.getControl().setVisible(editable);
            control.layout(true);
        }
    }

    public boolean isEditing() {
        // Editing means editable with the editor holding the focus, not just a visible editor.
        return editable && itemView != null && itemView.getControl().isFocusControl();
    }

    public boolean isFocused() {
        return table.isFocusControl() || isEditing();
    }

    public void addFocusListener(@NotNull FocusListener listener) {
        // Only an editor already created gets the listener; one created by a later
        // setEditable(true) does not.
        table.addFocusListener(listener);
        if (itemView != null) {
            itemView.getControl().addFocusListener(listener);
        }
    }

    /** The editor's text while editable, else the text last set. */
    public @NotNull String getText() {
        // When not editable, the stored text is returned even if the hidden editor holds other
        // typed text.
        return editable && itemView != null ? itemView.getText() : text;
    }

    public void setText(@NotNull String text) {
        // The stored text also seeds an editor created later by setEditable.
        this.text = text;
        if (itemView != null) {
            itemView.setText(text);
        }
    }

    /** Selects the first shown item whose text is the current text. */
    public void applyText() {
        String current = getText();
        // Scans in display order, so the topmost row whose column-0 text equals the current text
        // exactly wins; if that item isn't selectable, only the scroll takes effect and the scan
        // still stops.
        for (int row = 0; row < rows.size(); row++) {
            int index = rows.get(row);
            if (cellText(items.get(index), 0).equals(current)) {
                setSelectedIndex(index);
                scrollTo(index);
                return;
            }
        }
    }

    public void setDataProvider(@Nullable DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public @Nullable SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(@Nullable SortModel sortModel, boolean isSortedUpwards) {
        this.sortModel = sortModel;
        this.sortedUpwards = isSortedUpwards;
        // The new order is applied at once by rebuilding the rows.
        refresh();
    }

    public void setFilter(@Nullable ItemFilter filter) {
        this.filter = filter;
        refresh();
    }

    /** Shows the items again, from the list model if one is set, keeping the selected item. */
    public void refresh() {
        if (model != null) {
            // With a model the items are reloaded, which also resets every action to null.
            setItems(model.getItems(), true, Collections.emptyList(), null);
        } else {
            fill(getSelectedItem());
        }
    }

    private @Nullable Object getSelectedItem() {
        // No selection gives -1, which toItemIndex passes on, so null is returned.
        int index = toItemIndex(table.getSelectionIndex());
        return index >= 0 ? items.get(index) : null;
    }

    private void fill(@Nullable Object selected) {
        rows.clear();
        // Filtering comes first, so the sort only orders accepted items.
        for (int index = 0; index < items.size(); index++) {
            if (filter == null || filter.accept(items.get(index))) {
                rows.add(index);
            }
        }
        if (sortModel != null) {
            // Sorts item indices, not items; List.sort is stable, so items the model ranks equal
            // keep their list order in either direction.
            rows.sort((first, second) -> {
                int order = sortModel.compare(items.get(first), items.get(second));
                return sortedUpwards ? order : -order;
            });
        }
        // Redraw stays off during the rebuild; the finally block turns it back on even if cellText
        // or the renderer throws.
        table.setRedraw(false);
        try {
            table.removeAll();
            // At least one column is written, so items show text even in a table without columns.
            int columns = Math.max(1, table.getColumnCount());
            for (int index : rows) {
                Object item = items.get(index);
                TableItem cell = new TableItem(table, SWT.NONE);
                for (int column = 0; column < columns; column++) {
                    cell.setText(column, cellText(item, column));
                }
                // The renderer runs after all texts of the item are set.
                renderer.render(cell, item);
            }
            for (TableColumn column : table.getColumns()) {
                // Each column is resized to fit its new contents.
                column.pack();
            }
        } finally {
            table.setRedraw(true);
        }
        // Old row indices mean nothing after a rebuild; if selected isn't found by equals, the
        // table ends with no selection.
        selectedRow = -1;
        int index = selected != null ? items.indexOf(selected) : -1;
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    private String cellText(Object item, int column) {
        // Plain strings fill column 0 only and leave other columns empty; any other item gets its
        // texts from the data model.
        if (item instanceof String string) {
            return column == 0 ? string : "";
        }
        return dataModel.getText(item, column);
    }

    private void rowSelected(Event event) {
        int index = toItemIndex(table.getSelectionIndex());
        // A click on a non-selectable row puts back the last accepted row, or clears the selection
        // if there is none, without changing selectedRow.
        if (index >= 0 && !isSelectable(items.get(index))) {
            if (selectedRow >= 0) {
                table.setSelection(selectedRow);
            } else {
                table.deselectAll();
            }
            return;
        }
        selectedRow = table.getSelectionIndex();
    }

    private void runAction(int row) {
        int index = toItemIndex(row);
        // Null or non-Runnable actions are ignored.
        if (index >= 0 && actions.get(index) instanceof Runnable action) {
            action.run();
        }
    }

    private void showToolTip(Event event) {
        TableItem cell = table.getItem(new Point(event.x, event.y));
        // The hovered row's tooltip comes from the data provider; with no provider or no row under
        // the pointer the tooltip is cleared.
        int index = cell != null ? toItemIndex(table.indexOf(cell)) : -1;
        table.setToolTipText(dataProvider != null && index >= 0 ? dataProvider.getToolTipText(items.get(index)) : null);
    }
}
