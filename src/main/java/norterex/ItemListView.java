/*
 * Abstract base for a list view backed by one TableControl, to which nearly every method forwards.
 * initView must run first, because the table is created there and the other methods use it without
 * checks. An empty list is shown as one blank placeholder row that getItemCount reports as zero.
 * The view also adds change notification through a dispatcher, a hint highlighter over half of the
 * control, and keyboard navigation that jumps between groups of items the subclass marks as
 * selectable.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class ItemListView implements com.miratra.toolbar.gui.ChangeSource {

    private final com.miratra.toolbar.gui.ChangeDispatcher dispatcher = new com.miratra.toolbar.gui.ChangeDispatcher();
    private final com.miratra.toolbar.gui.Highlighter highlighter = new com.miratra.toolbar.gui.Highlighter();

    /**
     * Null until initView runs; isDisposed and every delegating method dereference it.
     */
    private TableControl view;

    protected abstract ItemView createItemView(Composite parent, TableControl view);

    /**
     * Decides which items seekTransition treats as one selectable group and which as the gaps
     * between groups.
     */
    protected abstract boolean isItemSelectable(Object object);


    protected ItemListView() {
    }

    @Override
    public final boolean isDisposed() {
        return view.isDisposed();
    }

    /**
     * Instead of an empty list, the table gets a single empty string with a null action, so an
     * empty view still has one row. An empty item list must come with an empty action list, as the
     * assertion checks.
     */
    protected final void setItems(List items, List actions) {
        if (items.isEmpty()) {
            Assert.isTrue(actions.isEmpty());
            items = Collections.singletonList("");
            actions = Collections.singletonList(null);
        }
        view.setItems(items, false, actions, null);
    }

    protected final void initView(@NotNull Composite parent, @NotNull DataModel dataModel, @NotNull CellRenderer renderer) {
        // Creates the table over dataModel and renderer with fresh TableSettings and makes it
        // read-only; setEditable can turn editing back on.
        view = new ItemTableControl(this, parent, dataModel, new TableSettings(), renderer);
        view.setEditable(false);
    }

    public final void setModel(ListModel model) {
        view.setModel(model);
    }

    public final void setFont(Font font) {
        view.setFont(font);
    }

    public final Composite getControl() {
        return view.getControl();
    }

    public final int getItemCount() {
        // 0 rows give 0; 1 row with text "" gives 0, which is the setItems placeholder; 1 row with
        // text "x" gives 1; 3 rows give 3. A genuine single item with empty text also counts as 0.
        final int n = view.getItemCount();
        // a single empty item is the placeholder of an empty list
        if (n <= 1 && (n != 1 || view.getItemText(0).length() <= 0)) {
            return 0;
        }
        return n;
    }

    public final void replaceItem(int index, TableControl source, int sourceIndex) {
        // The item's row is selected before replacement; toRowIndex converts the item index into
        // the table's row index.
        view.getTableWidget().setSelection(view.toRowIndex(index));
        view.replaceItem(index, source, sourceIndex);
    }

    public final Object getItem(int index) {
        return view.getItem(index);
    }

    public final TableControl getView() {
        return view;
    }

    public final void scrollTo(int index) {
        view.scrollTo(index);
    }

    public final void removeItem(int index) {
        view.removeItem(index);
    }

    public final void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public final boolean isEditing() {
        return view.isEditing();
    }

    public final int getFocusedIndex() {
        return view.toItemIndex(view.getCurrentIndex());
    }

    public final void setSelectedIndex(int index) {
        view.setSelectedIndex(index);
    }

    public final void showHint(int offset, String hint) {
        // An offset of 0 hides the hint; a positive offset shows it over the bottom half and a
        // negative one over the top half.
        if (offset == 0) {
            highlighter.hide();
        }
        else {
            // A hint that is already showing is left untouched, so its text and position change
            // only after offset 0 hides it.
            if (highlighter.isShowing()) {
                return;
            }
            final com.miratra.toolbar.gui.HighlightPosition position = (offset > 0) ? com.miratra.toolbar.gui.HighlightPosition.BOTTOM_HALF : com.miratra.toolbar.gui.HighlightPosition.TOP_HALF;
            highlighter.show(hint, position, false, view.getControl(), HintStyle.DEFAULT);
        }
    }

    public final void setDataProvider(DataProvider dataProvider) {
        view.setDataProvider(dataProvider);
    }

    public final int getCurrentIndex() {
        return view.getCurrentIndex();
    }

    public final int toItemIndex(int index) {
        return view.toItemIndex(index);
    }

    public final SortModel getSortModel() {
        return view.getSortModel();
    }

    public final void setEditable(boolean editable) {
        view.setEditable(editable);
    }

    public final void setSortModel(SortModel model, boolean isSortedUpwards) {
        view.setSortModel(model, isSortedUpwards);
    }

    public final Display getDisplay() {
        return view.getDisplay();
    }

    public final String getText() {
        return view.getText();
    }

    public void setText(String text) {
        // The text is applied immediately instead of being left pending in the table.
        view.setText(text);
        view.applyText();
    }

    public final void refresh() {
        view.refresh();
    }

    public final void addChangeListener(com.miratra.toolbar.gui.ChangeListener listener) {
        dispatcher.addListener(listener);
    }

    public final void fireChanged() {
        dispatcher.fireChanged(this);
    }

    /**
     * Starting at the focused item, steps by direction past the rest of its selectable group and
     * any unselectable items, then selects the first selectable item after them and returns true.
     * Reaching a list edge first returns false. With items S,S,N,S, focus 0 and direction 1, index
     * 1 stays in the group, index 2 leaves it and index 3 is selected. Starting on an unselectable
     * item selects the next selectable one.
     */
    public final boolean seekTransition(int direction) {
        final int current = getFocusedIndex();
        boolean fromGroup = isItemSelectable(getItem(current));
        // getItemCount is read again on each step, and a placeholder-only list reports 0, so it
        // offers no candidates.
        for (int i = current + direction; i >= 0 && i < getItemCount(); i += direction) {
            boolean currentGroup = isItemSelectable(getItem(i));

            if (fromGroup && !currentGroup) {
                fromGroup = false;
                continue;
            }
            if (!fromGroup && currentGroup) {
                setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public void addFocusListener(FocusListener listener) {
        view.addFocusListener(listener);
    }

    public boolean isFocused() {
        return view.isFocused();
    }

    public void setFilter(ItemFilter filter) {
        view.setFilter(filter);
    }

    /**
     * Brings keyboard focus to this widget.
     */
    public void focus() {
        com.miratra.toolbar.gui.Dpi.focus(view.getTableWidget());
    }

}
