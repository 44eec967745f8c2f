/*
 * An abstract contract for a commit graph that keeps nodes in a row order, together with the Node
 * type that holds each commit's links. getNodes returns only the nodes that have a row, and
 * getAllNodes also includes pending ones. linkNodes ties a child to a parent, and validate checks
 * the structure. Each Node stores both directions of its links, so a parent knows its children;
 * its index stays -1 until it gets a row.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Row order of a commit graph. */
public abstract class AbstractLogGraph {
    /**
     * Checks are on when assertions are enabled for this class or the log.graph.checks preference
     * is true. The value is read once at class loading, but the field is public and non-final, so
     * it can be changed later.
     */
    public static boolean checksEnabled = AbstractLogGraph.class.desiredAssertionStatus()
            || Preferences.getBoolean("log.graph.checks", false);

    @NotNull
    public abstract List collectReachable(@NotNull Collection set, @Nullable Node node, @NotNull NodeExpander nodeExpander);

    @Nullable
    public abstract Node getNode(NodeKey key, boolean insertedOnly);

    /** The inserted nodes in row order. */
    public abstract List getNodes();

    /** Inserted and pending nodes. */
    public abstract Collection getAllNodes();

    public abstract void addNode(Node node);

    public abstract void insertNode(Node node);

    public abstract boolean containsNode(Node node);

    /** Makes parent a parent of child. */
    public abstract void linkNodes(Node child, Node parent);

    public abstract int getNodeCount();

    public abstract void validate();

    @NotNull
    protected List<Node> childrenOf(@NotNull Node node) {
        // Subclasses can override this to change which children a traversal sees; by default it
        // returns the node's own read-only list.
        return node.getChildren();
    }

    /** One row of the graph: a commit with its links. */
    public static class Node {
        private final NodeKey key;
        private final String label;
        private final long time;
        private final Object data;
        /**
         * parents and children mirror each other: link adds this node to parent.children whenever
         * it adds the parent to parents.
         */
        private final List<Node> parents = new ArrayList<>();
        private final List<Node> children = new ArrayList<>();
        private final List<Node> anchoredNodes = new ArrayList<>();
        private Node anchor;
        private boolean excluded;
        /**
         * Stays -1 until the node gets a row; sequence also starts at -1.
         */
        private int index = -1;
        private int sequence = -1;

        /** time orders unlinked rows: a later time sorts above an earlier one. */
        public Node(@NotNull NodeKey key, @NotNull String label, long time, @Nullable Object data) {
            this.key = key;
            this.label = label;
            this.time = time;
            this.data = data;
        }

        @NotNull
        public NodeKey getKey() {
            return key;
        }

        @NotNull
        public String getLabel() {
            return label;
        }

        @Nullable
        public Object getData() {
            return data;
        }

        @NotNull
        public List<Node> getParents() {
            // These are read-only views backed by the live lists, so they reflect later links.
            return Collections.unmodifiableList(parents);
        }

        @NotNull
        public List<Node> getChildren() {
            return Collections.unmodifiableList(children);
        }

        public void link(@NotNull Node parent) {
            // A duplicate link is ignored in both lists; since Node does not override equals,
            // contains compares by identity.
            if (!parents.contains(parent)) {
                parents.add(parent);
                parent.children.add(this);
            }
        }

        @Nullable
        public Node getAnchor() {
            return anchor;
        }

        @NotNull
        public List<Node> getAnchoredNodes() {
            return Collections.unmodifiableList(anchoredNodes);
        }

        public boolean isExcluded() {
            return excluded;
        }

        /** -1 while the node is not in the row order. */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        /** Positive when this node belongs above other, that is when it is newer. */
        public int compareOrder(@NotNull Node other) {
            // Example: a time of 200 against 100 gives a positive result, so the 200 node goes
            // above; equal times give 0 and leave the order to the caller.
            return Long.compare(time, other.time);
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
