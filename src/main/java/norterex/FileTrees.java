/*
 * Builds a FileTree on an SWT Tree whose items are all created up front. setRoot walks the whole
 * node tree recursively and lets the label provider configure each cell and choose its icon. A
 * node-to-item map lets select and setExpanded find items, while the selection is read from the
 * widget itself. The bold font derived from the tree's font is handed to every TreeCell and
 * disposed together with the tree.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.Icon;
import com.miratra.toolbar.gui.Sizes;
import com.miratra.toolbar.gui.TreeCell;

public final class FileTrees {

    /** A tree of TreeNodes with single selection, its rows filled in by the label provider. */
    @NotNull
    public static FileTree create(@NotNull Composite parent, boolean showRoot, @NotNull Point minimumSize, @NotNull TreeLabelProvider labels) {
        return new SwtFileTree(parent, showRoot, minimumSize, labels);
    }

    private static final class SwtFileTree implements FileTree {
        private final Tree tree;
        private final boolean showRoot;
        private final TreeLabelProvider labels;
        /**
         * A single context is shared by every label-provider call of this tree.
         */
        private final CellContext context = new CellContext();
        private final Map<TreeNode, TreeItem> items = new HashMap<>();
        /**
         * Owned by this tree and disposed in its Dispose listener, so the font lives exactly as
         * long as the widget.
         */
        private final Font boldFont;

        SwtFileTree(@NotNull Composite parent, boolean showRoot, @NotNull Point minimumSize, @NotNull TreeLabelProvider labels) {
            this.showRoot = showRoot;
            this.labels = labels;
            this.tree = new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            int scale = Dpi.getScale(tree);
            // The minimum size is given in unscaled units and multiplied by the DPI scale, so
            // 200x100 at scale 2 becomes 400x200.
            Sizes.setMinimumSize(tree, new Point(minimumSize.x * scale, minimumSize.y * scale));
            FontData[] fontData = tree.getFont().getFontData();
            // Adding BOLD to each FontData copy keeps the tree font's name and height.
            for (FontData data : fontData) {
                data.setStyle(data.getStyle() | SWT.BOLD);
            }
            boldFont = new Font(tree.getDisplay(), fontData);
            tree.addListener(SWT.Dispose, event -> boldFont.dispose());
        }

        @Override
        public void setRoot(@NotNull TreeNode root) {
            tree.removeAll();
            items.clear();
            // Without showRoot, the root's children are the top-level items, and the root itself
            // can't be selected or found.
            if (showRoot) {
                addItem(new TreeItem(tree, SWT.NONE), root);
            } else {
                for (TreeNode child : root.getChildren()) {
                    addItem(new TreeItem(tree, SWT.NONE), child);
                }
            }
        }

        private void addItem(@NotNull TreeItem item, @NotNull TreeNode node) {
            item.setData(node);
            items.put(node, item);
            TreeCell cell = new TreeCell(item, boldFont);
            labels.configureCell(node, context, cell);
            Icon icon = labels.getIcon(node, context);
            if (icon != null) {
                cell.setIcon(icon);
            }
            // The full subtree is built here, so a large node tree creates all of its items at
            // once.
            for (TreeNode child : node.getChildren()) {
                addItem(new TreeItem(item, SWT.NONE), child);
            }
        }

        @Nullable
        @Override
        public TreeNode getSelection() {
            TreeItem[] selection = tree.getSelection();
            // SWT.SINGLE allows at most one selected item; with none selected, this returns null.
            return selection.length > 0 ? (TreeNode) selection[0].getData() : null;
        }

        @Override
        public void select(@NotNull TreeNode node) {
            TreeItem item = items.get(node);
            // A node outside the current items is ignored, and that includes the root when
            // showRoot is false.
            if (item != null) {
                tree.setSelection(item);
                tree.showItem(item);
            }
        }

        /** Expanding a node expands the nodes above it too, so its children become visible. */
        @Override
        public void setExpanded(@NotNull TreeNode node, boolean expanded) {
            TreeItem item = items.get(node);
            if (item == null) {
                return;
            }
            if (expanded) {
                // add(0, …) puts each parent before its child, so for c under b under a the list
                // is a, b, c, and each item is expanded after its parent.
                List<TreeItem> path = new ArrayList<>();
                for (TreeItem current = item; current != null; current = current.getParentItem()) {
                    path.add(0, current);
                }
                for (TreeItem current : path) {
                    current.setExpanded(true);
                }
            } else {
                // Collapsing affects only this item, and its ancestors stay expanded.
                item.setExpanded(false);
            }
        }

        @Override
        public void addSelectionChangeListener(@NotNull Runnable listener) {
            // Each listener gets its own SWT listener, and the event itself is not passed on.
            tree.addListener(SWT.Selection, event -> listener.run());
        }

        @NotNull
        @Override
        public Control getControl() {
            return tree;
        }
    }
}
