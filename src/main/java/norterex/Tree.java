/*
 * Maps paths to Nodes below a single root, creating missing intermediate nodes on request.
 * findNode remembers the last path and its node, so repeated queries for the same path skip the
 * walk. NodeVisit calls clearCache when it removes children, so a removed node is not returned
 * from the remembered lookup.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Tree {
    /**
     * Created in the constructor with the root path and no parent; every path walk starts here.
     */
    private final Node root;
    /**
     * Last path passed to findNode and the node found for it, which may be null.
     */
    private Path cachedName;
    private Node cachedNode;

    public Tree() {
        this.root = new Node(Path.ROOT, null, this);
    }

    @NotNull
    public Node getOrCreateNode(@NotNull Path name) {
        return Assert.notNull(findNode(name, true));
    }

    @NotNull
    public Node getExistingNode(@NotNull Path name) {
        return Assert.notNull(findNode(name, false));
    }

    @Nullable
    public Node findNode(@NotNull Path name, boolean create) {
        if (name.isEmpty()) {
            return root;
        }

        // Recomputes when the path differs from the last one, or when creating after a remembered
        // miss; otherwise the remembered node is returned. For example, two lookups of the same
        // path in a row walk the tree once.
        if (!name.equals(cachedName) || create && cachedNode == null) {
            final Node childNode;
            String[] segments = name.getSegments();
            childNode = findNodeByPath(segments, segments.length, create);
            cachedNode = childNode;
        }
        cachedName = name;
        return cachedNode;
    }

    public boolean contains(@NotNull Path name) {
        return findNode(name, false) != null;
    }

    void clearCache() {
        cachedName = null;
        cachedNode = null;
    }

    /**
     * Resolves the first count-1 segments recursively, then looks up segment count-1 under that
     * node, creating it when asked. For segments [a, b], it resolves a under the root, then b
     * under a; if b is missing, it creates b with a path built from both segments.
     */
    private Node findNodeByPath(
        @NotNull String[] pathSegments,
        int count,
        boolean create
    ) {
        if (count == 0) {
            return root;
        }

        Node lastNode = findNodeByPath(pathSegments, count - 1, create);
        if (lastNode == null) {
            // With create set, every level is created, so a missing parent can only occur when
            // create is false.
            Assert.isTrue(!create);
            return null;
        }

        Node nextNode = lastNode.getChild(pathSegments[count - 1]);
        if (nextNode == null) {
            if (!create) {
                return null;
            }

            nextNode = new Node(Path.fromSegments(
                pathSegments,
                count),
                lastNode, this);
            lastNode.addChild(nextNode);
        }

        return nextNode;
    }
}
