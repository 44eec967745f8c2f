package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The table of an ItemListView, which decides which items are selectable and creates the item editor. */
final class ItemTableControl extends TableControl {
    private final ItemListView owner;

    ItemTableControl(@NotNull ItemListView owner, @NotNull Composite parent, @NotNull DataModel dataModel,
                     @NotNull TableSettings settings, @NotNull CellRenderer renderer) {
        super(parent, dataModel, settings, renderer);
        this.owner = owner;
    }

    @Override
    protected boolean isSelectable(@NotNull Object item) {
        return owner.isItemSelectable(item);
    }

    @Override
    protected @NotNull ItemView createItemView(@NotNull Composite parent) {
        return owner.createItemView(parent, this);
    }
}
