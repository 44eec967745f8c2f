/*
 * FileTree over an SWT Tree that creates items lazily. A node with children first gets one
 * placeholder item without data, and populate replaces it with real child items when the node is
 * expanded or a descendant is looked up. The node-to-item map, the expanded list and the selection
 * are held apart from the widget, so fill can rebuild everything and restore that state. The
 * starting root is a FileNode for the work tree, which reads each directory on first access. While
 * tree is null, fill returns early and findItem only consults the map.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A FileTree that starts out showing the files of a repository's working tree. */
public final class FileTreeImpl implements FileTree {
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds only items created so far, so a missing entry can simply mean the parent was never
     * populated.
     */
    private final Map<TreeNode, TreeItem> items = new HashMap<>();
    /**
     * Nodes in the order they were expanded, each at most once, because setExpanded removes a node
     * before adding it; fill replays them in this order.
     */
    private final List<TreeNode> expanded = new ArrayList<>();
    @NotNull
    private TreeNode root;
    @Nullable
    private TreeNode selection;
    @Nullable
    private Tree tree;

    public FileTreeImpl(@NotNull RepoAccess source) {
        this.root = new FileNode(null, source.getWorkTree());
    }

    private void fill() {
        if (tree == null) {
            return;
        }
        // Every item is disposed here, so the map is cleared too, or it would keep disposed items.
        tree.removeAll();
        items.clear();
        // The root itself gets no item, and its children become the top-level items.
        for (TreeNode child : root.getChildren()) {
            add(new TreeItem(tree, SWT.NONE), child);
        }
        // findItem populates whatever ancestors it needs, so a deep expanded node is recreated
        // even when its parents were not expanded.
        for (TreeNode node : expanded) {
            TreeItem item = findItem(node);
            if (item != null) {
                populate(item);
                item.setExpanded(true);
            }
        }
        TreeItem selected = selection != null ? findItem(selection) : null;
        if (selected != null) {
            tree.setSelection(selected);
        }
    }

    private void add(TreeItem item, TreeNode node) {
        item.setText(node.getName());
        item.setData(node);
        items.put(node, item);
        if (!node.getChildren().isEmpty()) {
            // A data-less child makes the item show an expand arrow before its children's items
            // exist; populate recognizes it by its null data.
            new TreeItem(item, SWT.NONE);
        }
    }

    private void populate(TreeItem item) {
        TreeItem[] children = item.getItems();
        // Only a lone data-less child counts as a placeholder. An item that is already populated
        // is left alone, so calling populate twice adds nothing.
        if (children.length == 1 && children[0].getData() == null) {
            children[0].dispose();
            for (TreeNode child : ((TreeNode) item.getData()).getChildren()) {
                add(new TreeItem(item, SWT.NONE), child);
            }
        }
    }

    @Nullable
    private TreeItem findItem(@NotNull TreeNode node) {
        // Walks up to the nearest mapped ancestor and then populates back down. For example, for
        // a/b/c with only a mapped, it populates a to create b, and then b to create c.
        TreeItem item = items.get(node);
        if (item != null || tree == null) {
            return item;
        }
        TreeNode parent = node.getParent();
        // The root has no item of its own, so a chain that reaches it without finding a mapped
        // node yields null.
        if (parent == null) {
            return null;
        }
        TreeItem parentItem = findItem(parent);
        if (parentItem == null) {
            return null;
        }
        populate(parentItem);
        return items.get(node);
    }

    @Override
    public void setRoot(@NotNull TreeNode root) {
        this.root = root;
        // The old nodes won't appear under the new root, so the selection and expansion state are
        // dropped before the rebuild.
        this.selection = null;
        expanded.clear();
        fill();
    }

    @Nullable
    @Override
    public TreeNode getSelection() {
        return selection;
    }

    @Override
    public void select(@NotNull TreeNode node) {
        // The selection is stored even when no item exists yet, so that fill can restore it later.
        selection = node;
        TreeItem item = findItem(node);
        if (item != null) {
            tree.setSelection(item);
            tree.showItem(item);
        }
    }

    @Override
    public void setExpanded(@NotNull TreeNode node, boolean expand) {
        // Collapsing removes the node, so a later fill won't reopen it.
        expanded.remove(node);
        if (expand) {
            expanded.add(node);
        }
        TreeItem item = findItem(node);
        if (item != null) {
            if (expand) {
                // Populating first makes the expanded item show real children instead of the
                // placeholder.
                populate(item);
            }
            item.setExpanded(expand);
        }
    }

    @Override
    public void addSelectionChangeListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    /** Only once createControl has made it. */
    @NotNull
    @Override
    public Control getControl() {
        if (tree == null) {
            throw new InvalidStateException("The file tree has no control yet.");
        }
        return tree;
    }

    /** A file or directory of the working tree; the repository's own .git is left out. */
    private static final class FileNode implements TreeNode {
        private final FileNode parent;
        private final File file;
        /**
         * Null until the first getChildren call and cached after it, so the same node doesn't see
         * later changes on disk.
         */
        private List<FileNode> children;

        FileNode(@Nullable FileNode parent, @NotNull File file) {
            this.parent = parent;
            this.file = file;
        }

        @Nullable
        @Override
        public TreeNode getParent() {
            return parent;
        }

        @NotNull
        @Override
        public List<? extends TreeNode> getChildren() {
            if (children == null) {
                children = new ArrayList<>();
                // listFiles returns null for a plain file or for a directory it can't read, and
                // both cases leave children empty.
                File[] files = file.listFiles();
                if (files != null) {
                    // Names are sorted by String order, so uppercase comes before lowercase ("B"
                    // before "a").
                    Arrays.sort(files, Comparator.comparing(File::getName));
                    for (File child : files) {
                        // Any entry named .git is skipped, at every depth.
                        if (!child.getName().equals(Constants.DOT_GIT)) {
                            children.add(new FileNode(this, child));
                        }
                    }
                }
            }
            return children;
        }

        @NotNull
        @Override
        public String getName() {
            return file.getName();
        }

        @Nullable
        @Override
        public Revision getOwner() {
            // Work-tree files belong to no revision.
            return null;
        }
    }
}
