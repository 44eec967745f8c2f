package norterex;

import org.jetbrains.annotations.NotNull;

/** Revision of a directory of the scan model. */
public interface DirectoryNode extends ScanNode, ResolvedRevision {
    @NotNull
    ScanState getStatus();

    Reachability getAncestorState();

    Reachability getDescendantState();
}
