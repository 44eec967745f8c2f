/*
 * Shows a TreeModel in an SWT Tree. createControl builds the widget and fills it; update rebuilds
 * the model from the new state and then refills the widget on the display's thread. Each fill
 * removes all items and recreates them from the model's root, showing either the root itself or
 * starting at its children.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows a TreeModel in an SWT tree, all rows expanded. */
public final class TreePanel implements SettingsPage.Section {
    @NotNull
    private final TreeModel model;
    @NotNull
    private final Display display;
    private Tree tree;

    public TreePanel(@NotNull TreeModel model, @NotNull Display display) {
        this.model = model;
        this.display = display;
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite parent) {
        tree = new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        fill();
        return tree;
    }

    @Override
    public void update(@Nullable Object state) {
        // Any state that isn't a BranchSet, null included, resets the model to the bare root.
        model.update(state instanceof BranchSet ? (BranchSet) state : null);
        // Queued instead of run directly so update may be called from another thread; the fill
        // runs later on the display's thread.
        display.asyncExec(this::fill);
    }

    private void fill() {
        // The queued fill may run before createControl or after disposal; in both cases it does
        // nothing.
        if (tree == null || tree.isDisposed()) {
            return;
        }
        tree.removeAll();
        TreeNode root = model.getRoot();
        if (model.isShowRoot()) {
            add(new TreeItem(tree, SWT.NONE), root);
        } else {
            for (TreeNode child : root.getChildren()) {
                add(new TreeItem(tree, SWT.NONE), child);
            }
        }
    }

    private void add(TreeItem item, TreeNode node) {
        item.setText(node.getName());
        for (TreeNode child : node.getChildren()) {
            add(new TreeItem(item, SWT.NONE), child);
        }
        // Expanded after its children are added, so every level stays open.
        item.setExpanded(true);
    }
}
