/*
 * Immutable directory revision of the scan tree, holding a ScanState and two aggregated
 * Reachability values with a recursive flag. IndexRefresher.updateState replaces it with a new
 * copy when the values change, and NodeUpdater reads it to prune and aggregate.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NodeState extends AbstractScanNode implements DirectoryNode {
    @NotNull
    private final ScanState status;
    private final Reachability ancestorState;
    private final Reachability descendantState;
    private final boolean recursive;

    public NodeState(Path parentKey, Path rootKey, Path pathKey, Path location, @NotNull TreeRef treeRef, ScanState status, Reachability ancestorState, Reachability descendantState, boolean recursive, String name, int depth) {
        super(parentKey, rootKey, pathKey, location, name, treeRef, depth);
        if (treeRef == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        // The tree-membership check runs only when RepositoryModel.assertionsEnabled is set;
        // otherwise the condition is always true.
        Checks.check(!RepositoryModel.assertionsEnabled || treeRef.getTree().contains(parentKey));
        this.status = status;
        this.ancestorState = ancestorState;
        this.descendantState = descendantState;
        this.recursive = recursive;
    }

    @Override
    public final boolean isLinked() {
        return true;
    }

    /**
     * The recursive flag returned by isRecursive is set by NodeUpdater.postVisit from conflicts
     * below the node.
     */
    @Override
    public final @NotNull ScanState getStatus() {
        ScanState status = this.status;
        if (status == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return status;
    }

    @Override
    public final Reachability getAncestorState() {
        return this.ancestorState;
    }

    @Override
    public final Reachability getDescendantState() {
        return this.descendantState;
    }

    public final boolean isRecursive() {
        return this.recursive;
    }
}
