/*
 * Keeps the Git-Flow branch names as a tree for display. update builds a complete new tree from a
 * BranchSet and only then replaces the root, so getRoot returns either the old or the new tree.
 * With a BranchSet, the root lists the master and develop names first, then one category node per
 * prefix key holding the short names of its branches.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Git-Flow branches of a repository as a tree: the main and develop branch, then one node per kind of topic branches (features, bugfixes, releases, hotfixes, support) with its branches. */
public final class TreeModel {
    /**
     * Paired by index with BranchSet.PREFIX_KEYS; update reads one name per key, so this array
     * needs at least as many entries as that one.
     */
    private static final String[] CATEGORY_NAMES = {"Features", "Bugfixes", "Releases", "Hotfixes", "Support"};

    private final boolean showRoot;
    @NotNull
    private Node root = new Node(null, "Git-Flow");

    public TreeModel(boolean showRoot, @NotNull UiState ui, @NotNull HistoryModel history, @NotNull Settings settings) {
        this.showRoot = showRoot;
    }

    public boolean isShowRoot() {
        return showRoot;
    }

    @NotNull
    public TreeNode getRoot() {
        return root;
    }

    /** Builds the tree anew from the configuration, an empty one when there is none. */
    public void update(@Nullable BranchSet branches) {
        // A null BranchSet leaves only the "Git-Flow" root, with no children.
        Node newRoot = new Node(null, "Git-Flow");
        if (branches != null) {
            newRoot.add(new Node(newRoot, branches.getMaster()));
            newRoot.add(new Node(newRoot, branches.getDevelop()));
            for (int i = 0; i < BranchSet.PREFIX_KEYS.length; i++) {
                Node category = new Node(newRoot, CATEGORY_NAMES[i]);
                // A category with no branches is still added, as an empty node.
                for (BranchRef branch : branches.getBranches(BranchSet.PREFIX_KEYS[i])) {
                    category.add(new Node(category, branch.getShortName()));
                }
                newRoot.add(category);
            }
        }
        root = newRoot;
    }

    /**
     * Nodes carry only a name and links; getOwner is always null since they stand outside any
     * revision tree.
     */
    private static final class Node implements TreeNode {
        private final Node parent;
        private final String name;
        private final List<Node> children = new ArrayList<>();

        Node(@Nullable Node parent, @NotNull String name) {
            this.parent = parent;
            this.name = name;
        }

        void add(@NotNull Node child) {
            children.add(child);
        }

        @Nullable
        @Override
        public TreeNode getParent() {
            return parent;
        }

        @NotNull
        @Override
        public List<? extends TreeNode> getChildren() {
            // Returns the internal list itself, not a copy; changing it changes the tree.
            return children;
        }

        @NotNull
        @Override
        public String getName() {
            return name;
        }

        @Nullable
        @Override
        public Revision getOwner() {
            return null;
        }
    }
}
