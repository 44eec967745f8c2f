/*
 * View of one node that Node.accept passes to a Visitor; it shares the node's own entries list and
 * children map rather than copies. Readers get lazily built, unmodifiable, optionally sorted
 * snapshots that are cached for the visit. Each mutating method drops the matching snapshot, edits
 * the shared collection and invalidates the node's states. When children change, it also clears
 * the tree's lookup cache.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeVisit {
    private final Node node;
    private final Node parentNode;
    private final List entries;
    private final Map children;
    private final boolean sorted;
    private final Tree tree;

    /**
     * Null until first read and again after each mutation, which forces a rebuild.
     */
    private List sortedEntries;
    private List sortedChildren;

    NodeVisit(
        @NotNull Node node,
        Node parentNode,
        @NotNull List entries,
        Map children,
        boolean sorted,
        Tree tree
    ) {
        this.node = node;
        this.parentNode = parentNode;
        this.entries = entries;
        this.children = children;
        this.sorted = sorted;
        this.tree = tree;
    }

    public Node getNode() {
        return node;
    }

    @Nullable
    public Node getParentNode() {
        return parentNode;
    }

    @Nullable
    public Node getChild(String name) {
        return children != null ? (Node) children.get(name) : null;
    }

    public List getChildren() {
        sortChildren();
        return sortedChildren;
    }

    public List getEntries() {
        sortEntries();
        return sortedEntries;
    }

    public int getEntryCount() {
        // Reads the live list size, not the snapshot, and never triggers sorting.
        return entries.size();
    }

    /**
     * Clears the children of this node and invalidates the node.
     */
    public void invalidate() {
        sortedChildren = null;
        if (children != null) {
            // The map is the node's own, so clearing it detaches every child from the node itself,
            // not just from this view.
            children.clear();
        }
        node.invalidate(false);
        // The tree's remembered lookup may point into the subtree just removed.
        tree.clearCache();
    }

    public void clearEntries() {
        sortedEntries = null;
        // Clears the node's own entries list, not a copy.
        entries.clear();
        node.invalidate(false);
    }

    public void removeChild(Node child) {
        sortedChildren = null;
        // Asserts that the node stored under the child's last segment was exactly this instance.
        Assert.isTrue((children != null ? (Node) children.remove(child.getName().getLastName()) : null) == child);
        node.invalidate(false);
        tree.clearCache();
    }

    public void removeEntry(DatedRevision revision) {
        sortedEntries = null;
        // remove the given entry
        for (int i = 0; i < entries.size(); i++) {
            // Matches by identity, so an equal but distinct revision is not found and the method
            // throws.
            if (((DatedRevision) entries.get(i)) == revision) {
                entries.remove(i);
                node.invalidate(false);
                return;
            }
        }

        throw new InvalidStateException(String.valueOf(revision));
    }

    private void sortEntries() {
        if (sortedEntries != null) {
            return;
        }

        // Copies before sorting so the node's list keeps its insertion order; entries are sorted
        // by id only when the visit was created as sorted.
        sortedEntries = new ArrayList(entries);
        if (sorted) {
            Collections.sort(sortedEntries, RevisionComparator.INSTANCE);
        }
        sortedEntries = Collections.unmodifiableList(sortedEntries);
    }

    private void sortChildren() {
        if (sortedChildren != null) {
            return;
        }

        // An absent or empty map yields an empty list without copying.
        if (children == null || children.isEmpty()) {
            sortedChildren = Collections.emptyList();
        } else {
            sortedChildren = new ArrayList(children.values());
            if (sorted) {
                Collections.sort(sortedChildren, NodeComparator.INSTANCE);
            }
            sortedChildren = Collections.unmodifiableList(sortedChildren);
        }
    }
}
