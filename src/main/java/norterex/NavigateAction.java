/*
 * A toolbar action that asks for a wildcard pattern and then walks every row of the Files view
 * tree recursively, selecting or deselecting each row whose DetailedNode name matches. The title,
 * Select or Deselect, serves both as the action label and as the verb in the dialog. After
 * marking, it fires a Selection event on the tree, because selecting and deselecting from code do
 * not notify the tree's listeners.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.miratra.toolbar.gui.DialogContext;

/** Select or Deselect the files of the Files view whose names match a wildcard pattern. */
public final class NavigateAction extends ToolbarAction {
    private final BranchView view;
    private final boolean select;

    public NavigateAction(RepositoryState root, DialogContext dialogs, BranchView view, Workspace workspace) {
        this(root, dialogs, view, workspace, true);
    }

    public NavigateAction(RepositoryState root, DialogContext dialogs, BranchView view, Workspace workspace, boolean select) {
        super(select ? "Select" : "Deselect");
        this.view = view;
        this.select = select;
    }

    @Override
    protected void execute() {
        String pattern = new TextInputDialog(getTitle(), getTitle() + " the files matching (? for one, * for any characters):", "Pattern:", "*",
                value -> value.isEmpty() ? "Enter a pattern." : null, view.getUi()).ask();
        if (pattern != null) {
            Tree tree = view.getWindow().getFilesView().getControl();
            mark(tree, tree.getItems(), new WildcardMatcher(pattern));
            tree.notifyListeners(SWT.Selection, null);
        }
    }

    private void mark(Tree tree, TreeItem[] items, WildcardMatcher matcher) {
        for (TreeItem item : items) {
            if (item.getData() instanceof DetailedNode file && matcher.matches(file.getName())) {
                if (select) {
                    // rows of collapsed folders can't be selected
                    for (TreeItem parent = item.getParentItem(); parent != null; parent = parent.getParentItem()) {
                        parent.setExpanded(true);
                    }
                    tree.select(item);
                } else {
                    tree.deselect(item);
                }
            }
            // Descends into the children of every row, matched or not, so files inside folders and
            // under rows of other kinds are reached too.
            mark(tree, item.getItems(), matcher);
        }
    }
}
