package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Revision of a directory of the scan model.
 */
public interface DirectoryNode extends ScanNode, ResolvedRevision {
    @NotNull
    ScanState getStatus();

    /**
     * DIRECT when an entry in the directory is modified in the work tree, INDIRECT when one below
     * it is.
     */
    Reachability getAncestorState();

    /**
     * DIRECT when an entry in the directory has an index (staged or conflict) change, INDIRECT
     * when one below it has.
     */
    Reachability getDescendantState();
}
