/*
 * Immutable file entry of the scan tree, implemented by FileNode. Its constructor takes either a
 * snapshot or a link state, never both, and checks the node key against the path key. Status,
 * conflict type and snapshot value are derived from the optional FileStatus and Snapshot and are
 * null when those are absent. NodeUpdater and IndexRefresher read these values to decide which
 * entries are stale and how a directory's states are aggregated.
 */
package norterex;

import java.util.Date;
import org.jetbrains.annotations.Nullable;

final class FileNode extends AbstractScanNode implements DetailedNode {
    @Nullable
    private final FileStatus fileStatus;
    @Nullable
    private final Snapshot snapshot;
    @Nullable
    private final LinkState linkState;
    @Nullable
    private final NodeKey nodeKey;
    private final boolean ignored;
    private final boolean hidden;
    private final long size;
    private final long date;

    /**
     * When the rule is broken, the IllegalDataException message is "snapshotValue,linkState", with
     * "<null>" for an absent side; for example, passing neither gives "<null>,<null>".
     */
    public FileNode(Path parentKey, Path rootKey, Path pathKey, Path location, TreeRef treeRef, FileStatus fileStatus, @Nullable Snapshot snapshot, @Nullable LinkState linkState, @Nullable NodeKey nodeKey, String name, boolean ignored, boolean hidden, long size, long date, int depth) {
        super(parentKey, rootKey, pathKey, location, name, treeRef, depth);
        // exactly one of snapshot and link state must be present
        if ((snapshot != null) == (linkState != null)) {
            throw new IllegalDataException((snapshot != null ? String.valueOf(snapshot.getValue()) : "<null>") + "," + (linkState != null ? String.valueOf(linkState) : "<null>"));
        }
        // A direct node key must carry this entry's path as its own path key, and an indirect one
        // must carry it as its parent key. A null node key skips the check.
        Checks.check(nodeKey == null || (nodeKey.isDirect() && pathKey.equals(nodeKey.getPathKey())) || (!nodeKey.isDirect() && pathKey.equals(nodeKey.getParentKey())));
        this.fileStatus = fileStatus;
        this.snapshot = snapshot;
        this.linkState = linkState;
        this.ignored = ignored;
        this.hidden = hidden;
        this.nodeKey = nodeKey;
        this.size = size;
        this.date = date;
    }

    @Override
    public final boolean isLinked() {
        // Always false for files; NodeState returns true.
        return false;
    }

    @Override
    public final boolean isIgnored() {
        return this.ignored;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    /**
     * Only a positive timestamp yields a Date, so 0 or a negative value returns null; for example,
     * date = 0 gives null, and date = 1000 gives a Date one second after the epoch.
     */
    @Override
    public final Date getDate() {
        if (this.date > 0) {
            return new Date(this.date);
        }
        return null;
    }

    @Override
    @Nullable
    public final FileStatus getFileStatus() {
        return this.fileStatus;
    }

    /**
     * Both status getters return null when no FileStatus was given, which hasStatusChange treats
     * as no change.
     */
    @Override
    @Nullable
    public final ChangeType getStatus() {
        if (this.fileStatus != null) {
            return this.fileStatus.getType();
        }
        return null;
    }

    @Override
    @Nullable
    public final ConflictType getSubStatus() {
        if (this.fileStatus != null) {
            return this.fileStatus.getConflictType();
        }
        return null;
    }

    @Override
    @Nullable
    public final Snapshot getSnapshot() {
        return this.snapshot;
    }

    @Override
    @Nullable
    public final SnapshotValue getSnapshotValue() {
        if (this.snapshot != null) {
            return this.snapshot.getValue();
        }
        return null;
    }

    @Override
    @Nullable
    public final LinkState getLinkState() {
        return this.linkState;
    }

    @Override
    @Nullable
    public final NodeKey getNodeKey() {
        return this.nodeKey;
    }
}
