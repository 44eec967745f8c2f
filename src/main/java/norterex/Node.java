/*
 * One path in a Tree, holding its revision, a list of dated entries, children keyed by last path
 * segment, a lock flag and two cached state values. Any change to the revision, entries or
 * children clears cached states through invalidate. invalidate climbs toward the root while
 * ancestors still hold a child state; propagateState later refills the null states with a new
 * value. accept drives a Visitor depth-first, wrapping each node in a NodeVisit that shares the
 * node's own collections.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Node {
    private final Path name;
    private final Node parent;
    private final Tree tree;
    /**
     * Dated revisions held directly at this path; addEntry keeps names distinct when assertions
     * are on.
     */
    private List entries;
    /**
     * Created on the first addChild and keyed by the child's last path segment; null means the
     * node has no children.
     */
    private Map children;
    private ResolvedRevision revision;
    /**
     * Null after a change until propagateState fills it. setRevision clears only ownState, while
     * changes to entries or children clear childState as well.
     */
    private StateFlags ownState;
    private StateFlags childState;
    /**
     * While set, an addEntry call with isInIndex does not first remove an existing entry of the
     * same name.
     */
    private boolean locked;

    public Node(@NotNull Path name, Node parent, @NotNull Tree tree) {
        this.entries = new ArrayList();
        // With assertions enabled, the parent of the child name must equal the parent's name.
        Assert.isTrue(!AbstractRepositoryModel.assertionsEnabled || parent == null || name.getParent().equals(parent.name));

        this.name = name;
        this.parent = parent;
        this.tree = tree;
    }

    public Path getName() {
        return name;
    }

    @NotNull
    public ResolvedRevision getRevision() {
        return revision;
    }

    public boolean hasRevision() {
        return revision != null;
    }

    public void setRevision(ResolvedRevision revision) {
        // With assertions on, the revision id must equal this node's path. This clears only this
        // node's own state, plus the states of ancestors up the chain.
        Assert.isTrue(!AbstractRepositoryModel.assertionsEnabled || revision.getId().equals(name));

        this.revision = revision;
        invalidate(true);
    }

    public void addChild(Node node) {
        children = children != null ? children : new HashMap();
        // The assertion rejects a child whose last segment is already taken.
        Assert.isTrue(children.put(node.name.getLastName(), node) == null);
        invalidate(false);
    }

    public void addEntry(DatedRevision revision, boolean isInIndex) {
        // Replaces a same-named entry unless the node is locked and the entry comes from the
        // index; in that case a duplicate name is left for the assertion below to catch.
        if (!locked || !isInIndex) {
            DatedRevision existing = findEntry(revision.getName());
            if (existing != null) {
                entries.remove(existing);
            }
        }

        Assert.isTrue(!AbstractRepositoryModel.assertionsEnabled || findEntry(revision.getName()) == null);
        Assert.isTrue(entries.add(revision));
        invalidate(false);
    }

    @Nullable
    public DatedRevision findEntry(String name) {
        for (DatedRevision entry : (List<DatedRevision>) entries) {
            if (name.equals(entry.getName())) {
                return entry;
            }
        }

        return null;
    }

    // Keeps only the entries accepted by the filter; a null filter removes all entries.
    public boolean removeEntries(@Nullable Predicate filter) {
        if (filter == null) {
            entries.clear();
        } else {
            // Builds a new list instead of removing in place. The result is true when no entries
            // remain; for example, a filter rejecting all three of three entries yields true.
            List newList = new ArrayList(entries.size());
            for (int i = 0, entriesSize = entries.size(); i < entriesSize; i++) {
                DatedRevision entry = (DatedRevision) entries.get(i);
                if (filter.test(entry)) {
                    newList.add(entry);
                }
            }
            entries = newList;
        }

        return entries.isEmpty();
    }

    @Nullable
    public Node getChild(String name) {
        return children != null ? (Node) children.get(name) : null;
    }

    @Nullable
    public Node getParent() {
        return parent;
    }

    /**
     * Visits this node, then its children unless the visitor returned SKIP or JUST_POST_VISIT.
     * postVisit runs after the children and is not called at all on SKIP. force also sorts the
     * children by name and tells NodeVisit to sort its lists.
     */
    public void accept(Visitor visitor, boolean force) {
        NodeVisit access = new NodeVisit(this, parent, entries, children, force, tree);
        VisitResult result = visitor.visit(access);

        if (result == VisitResult.SKIP) {
            return;
        } else if (result == VisitResult.RECURSE && children != null) {
            Collection<Node> nodes = force ? CollectionUtil.sorted(children.values(), NodeComparator.INSTANCE) : children.values();
            for (Node node : nodes) {
                node.accept(visitor, force);
            }
        }

        visitor.postVisit(access);
    }

    public boolean isDirectory() {
        return revision != null && revision.getUnresolvedId().isEmpty();
    }

    /**
     * Climbs only while the parent still has a child state, so the walk stops at an ancestor
     * already cleared by an earlier change.
     */
    void invalidate(boolean ownStateOnly) {
        ownState = null;

        if (!ownStateOnly) {
            childState = null;
        }

        if (parent != null && parent.childState != null) {
            parent.invalidate(false);
        }
    }

    StateFlags getOwnState() {
        return ownState;
    }

    StateFlags getInheritedState() {
        return childState;
    }

    /**
     * Only null states take the new value, so nodes untouched since the last stamp keep their
     * older state; recurses into every descendant.
     */
    void propagateState(StateFlags state) {
        ownState = ownState != null ? ownState : state;
        childState = childState != null ? childState : state;
        if (children != null) {
            for (Node node : (Collection<Node>) children.values()) {
                node.propagateState(state);
            }
        }
    }

    /**
     * Locking an already locked node throws. A recursive call is allowed only for unlocking and
     * applies to every descendant.
     */
    public void setLocked(boolean locked, boolean recursive) {
        if (locked && this.locked) {
            throw new InvalidStateException(String.valueOf(name));
        }
        this.locked = locked;
        if (!recursive) {
            return;
        }
        Assert.isTrue(!locked);
        if (children != null) {
            for (Node node : (Collection<Node>) children.values()) {
                node.setLocked(locked, recursive);
            }
        }
    }
}
