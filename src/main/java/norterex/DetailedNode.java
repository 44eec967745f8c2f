/*
 * Contract for a scanned file entry that adds file status, snapshot and link state, a node key,
 * and ignored and hidden flags to ScanNode and DatedRevision.
 */
package norterex;

public interface DetailedNode extends ScanNode, DatedRevision {
    FileStatus getFileStatus();

    ChangeType getStatus();

    ConflictType getSubStatus();

    Snapshot getSnapshot();

    SnapshotValue getSnapshotValue();

    LinkState getLinkState();

    NodeKey getNodeKey();

    boolean isIgnored();

    boolean isHidden();
}
