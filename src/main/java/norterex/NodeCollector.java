/*
 * Visitor that gathers submodule locations under one repository node into a caller-supplied list;
 * IndexRefresher uses it to queue submodule scans. Directories below the start node are recorded
 * by name and not entered. After each node's visit, any entry with a link state but no matching
 * child node adds its parent key.
 */
package norterex;

import java.util.List;
import org.jetbrains.annotations.NotNull;

final class NodeCollector implements Visitor {
    final Node root;
    final List result;

    NodeCollector(Node root, List result) {
        this.root = root;
        this.result = result;
    }

    @Override
    public final VisitResult visit(@NotNull NodeVisit nodeVisit) {
        if (nodeVisit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        Node node = nodeVisit.getNode();
        // The start node itself is always entered, even though it is a directory.
        if (node == this.root) {
            return VisitResult.RECURSE;
        }
        if (node.isDirectory()) {
            this.result.add(node.getName());
            // SKIP stops the walk at nested directories, so only the first directory level below
            // the start is recorded.
            return VisitResult.SKIP;
        }
        return VisitResult.RECURSE;
    }

    @Override
    public final void postVisit(@NotNull NodeVisit nodeVisit) {
        if (nodeVisit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        for (FileNode fileNode : (List<FileNode>) nodeVisit.getEntries()) {
            // An entry whose child node is already present is not added here, since that directory
            // was recorded when it was visited.
            if (fileNode.getLinkState() != null && nodeVisit.getChild(fileNode.getName()) == null) {
                this.result.add(fileNode.getParentKey());
            }
        }
    }
}
