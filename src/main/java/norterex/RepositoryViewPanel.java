package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

/** A view of the repositories window: a panel with a margin around the content that the subclass creates. */
public abstract class RepositoryViewPanel {
    /** The panel; null until createControl. */
    Control mainControl;
    Control contentControl;

    /** Creates the content inside the panel. */
    protected abstract @NotNull Control createContent(@NotNull Composite parent, boolean border);

    void updateLayout() {
        if (contentControl instanceof Table table && table.getColumnCount() == 1) {
            table.getColumn(0).setWidth(table.getClientArea().width);
        } else if (contentControl instanceof Tree tree && tree.getColumnCount() == 1) {
            tree.getColumn(0).setWidth(tree.getClientArea().width);
        }
    }
}
