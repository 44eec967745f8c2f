/*
 * Visitor that applies a scanner's filter to one repository's subtree and then recomputes each
 * visited node's aggregate state. visit drops non-directory children and file entries whose depth
 * stamp differs from the current refresh count when the filter covers them. It also drops nested
 * directory children not backed by a tracked submodule entry. postVisit combines the states of the
 * remaining children and entries, writes them through IndexRefresher.updateState and, on a node
 * whose path key is the root path, stores the conflict flag on its repository. All visited
 * revisions must share the TreeRef passed in.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

final class NodeUpdater implements Visitor {
    final Node root;
    final TreeRef treeRef;
    final Filter filter;
    /**
     * The stamp that IndexRefresher stores in revisions touched by this refresh; any revision with
     * a different depth is treated as stale.
     */
    final int refreshCount;

    NodeUpdater(Node root, TreeRef treeRef, Filter filter, int refreshCount) {
        this.root = root;
        this.treeRef = treeRef;
        this.filter = filter;
        this.refreshCount = refreshCount;
    }

    @Override
    public final VisitResult visit(@NotNull NodeVisit nodeVisit) {
        if (nodeVisit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        Node node = nodeVisit.getNode();
        // Nested directories belong to other TreeRefs, so apart from the start node they are
        // skipped.
        if (node != this.root && node.isDirectory()) {
            return VisitResult.SKIP;
        }
        NodeState nodeState = (NodeState) node.getRevision();
        Checks.check(nodeState.getTreeRef() == this.treeRef);
        Path rootKey = nodeState.getRootKey();
        // The node is left alone when the filter covers neither its directory nor its descendants.
        if (!this.filter.coversDirectory(rootKey) && !this.filter.coversDescendants(rootKey)) {
            return VisitResult.SKIP;
        }
        // An excluded node loses all its entries and is marked invalid. JUST_POST_VISIT still lets
        // postVisit reset its states, which come out NONE when no children remain.
        if (nodeState.getStatus() == ScanState.EXCLUDED) {
            nodeVisit.invalidate();
            nodeVisit.clearEntries();
            return VisitResult.JUST_POST_VISIT;
        }
        Map nestedDirectories = null;
        for (Node child : (List<Node>) nodeVisit.getChildren()) {
            // A child without a revision breaks the tree's invariant. The exception lists the
            // start node, the TreeRef, the child, each ancestor's name with its TreeRef, and the
            // filter.
            if (!child.hasRevision()) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.root.getName()).append("\n");
                sb.append(this.treeRef).append("\n");
                sb.append(child.getName()).append("\n");
                for (Node current = child; current != null; current = current.getParent()) {
                    ResolvedRevision revision = current.hasRevision() ? current.getRevision() : null;
                    sb.append(current.getName()).append(": ").append(revision != null ? revision.getTreeRef() : null).append("\n");
                }
                sb.append(this.filter);
                throw new InvalidStateException(sb.toString());
            }
            NodeState childState = (NodeState) child.getRevision();
            if (!child.isDirectory()) {
                Checks.check(childState.getTreeRef() == this.treeRef);
                // For example, with refreshCount 7, a child stamped 6 is removed when the filter
                // covers its directory, and one stamped 7 stays.
                if (childState.getDepth() != this.refreshCount && this.filter.coversDirectory(childState.getRootKey())) {
                    nodeVisit.removeChild(child);
                }
            } else {
                // Directory children are keyed by revision name and are all removed below unless
                // an entry keeps them.
                if (nestedDirectories == null) {
                    nestedDirectories = new HashMap();
                }
                nestedDirectories.put(child.getRevision().getName(), child);
            }
        }
        for (FileNode fileNode : (List<FileNode>) nodeVisit.getEntries()) {
            Checks.check(fileNode.getTreeRef() == this.treeRef);
            // Entries follow the same stamp rule as child nodes, but use coversFile.
            if (fileNode.getDepth() != this.refreshCount && this.filter.coversFile(fileNode.getRootKey())) {
                nodeVisit.removeEntry(fileNode);
            }
            if (nestedDirectories != null) {
                String name = fileNode.getName();
                // A directory stays only when an entry of the same name is a tracked submodule.
                // The check also runs for an entry removed just above.
                if (nestedDirectories.get(name) != null && IndexRefresher.isTrackedSubmoduleEntry(fileNode)) {
                    nestedDirectories.remove(name);
                }
            }
        }
        if (nestedDirectories != null) {
            Iterator it = nestedDirectories.keySet().iterator();
            while (it.hasNext()) {
                nodeVisit.removeChild((Node) nestedDirectories.get(it.next()));
            }
        }
        // The walk then reaches any non-directory children left.
        return VisitResult.RECURSE;
    }

    @Override
    public final void postVisit(@NotNull NodeVisit nodeVisit) {
        if (nodeVisit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Both states start at NONE, and the conflict flag starts false.
        Reachability ancestorState = Reachability.NONE;
        Reachability descendantState = Reachability.NONE;
        boolean conflicted = false;
        for (Node node : (List<Node>) nodeVisit.getChildren()) {
            NodeState nodeState = (NodeState) node.getRevision();
            ancestorState = Reachability.combine(ancestorState, nodeState.getAncestorState());
            descendantState = Reachability.combine(descendantState, nodeState.getDescendantState());
            // The recursive flag of non-directory children carries their conflicts upward.
            conflicted |= !node.isDirectory() && nodeState.isRecursive();
        }
        for (FileNode fileNode : (List<FileNode>) nodeVisit.getEntries()) {
            // An entry that isModified accepts forces the ancestor state to DIRECT, and
            // hasStatusChange does the same for the descendant state. Otherwise the values
            // combined from the children stand.
            ancestorState = IndexRefresher.isModified(fileNode) ? Reachability.DIRECT : ancestorState;
            descendantState = IndexRefresher.hasStatusChange(fileNode) ? Reachability.DIRECT : descendantState;
            conflicted |= fileNode.getStatus() == ChangeType.CONFLICTED;
        }
        // Children with NONE and INDIRECT, plus a modified entry, give an ancestor state of
        // DIRECT. The same children without that entry give INDIRECT.
        IndexRefresher.updateState(nodeVisit.getNode(), ancestorState, descendantState, conflicted, this.refreshCount);
        NodeState updatedState = (NodeState) nodeVisit.getNode().getRevision();
        // The revision is read again because updateState may have replaced it.
        if (updatedState.getPathKey().isRoot()) {
            updatedState.getRepository().setHasConflicts(conflicted);
        }
    }
}
