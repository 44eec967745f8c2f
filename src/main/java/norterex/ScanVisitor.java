/*
 * visitDirectory handles one directory and returns the subdirectories still to walk. Each call
 * stamps the directory's state, adds a file entry for each kept item, and records in the
 * ScanResult any old children no longer listed. Every file entry added is kept in a list. When
 * rename detection is on, report uses that list to pair deleted sources with added or untracked
 * targets by blob id, then runs the listener. isChanged tells whether any submodule entry
 * appeared, vanished or changed.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes the result of a repository walk into the working-tree model: a NodeState per visited directory and a FileNode per entry, all stamped with the refresh count (depth), so NodeUpdater can drop what this pass did not see. */
final class ScanVisitor {
    private static final Logger LOG = LogFactory.getLogger("norterex.model.scanner");

    /** A file revision this pass added, with what is needed to replace it. */
    private static final class Added {
        @NotNull
        final Node node;
        @NotNull
        final IndexWalk.Item item;
        @NotNull
        final FileNode fileNode;

        Added(@NotNull Node node, @NotNull IndexWalk.Item item, @NotNull FileNode fileNode) {
            this.node = node;
            this.item = item;
            this.fileNode = fileNode;
        }
    }

    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final CancellationCheck monitor;
    private final boolean detectRenames;
    @NotNull
    private final TreeRef treeRef;
    @Nullable
    private final Task listener;
    @NotNull
    private final Node moduleNode;
    @NotNull
    private final Tree walker;
    @Nullable
    private final UntrackedScanner untrackedScanner;
    @Nullable
    private final ScanListener handler;
    /**
     * The refresh count written into every NodeState and FileNode this pass creates.
     */
    private final int depth;
    /**
     * The model path of the module node; repository-relative paths are joined to it to address
     * nodes.
     */
    @NotNull
    private final Path ref;
    @NotNull
    private final File workTree;
    /**
     * Every file entry added in this pass, in visit order, across all directories.
     */
    private final List<Added> added = new ArrayList<>();
    /**
     * Set once a submodule entry is new, gone, or differs in active link state or status. Never
     * cleared.
     */
    private boolean changed;

    ScanVisitor(@NotNull JGitRepository repository, @NotNull CancellationCheck monitor, boolean detectRenames, @NotNull TreeRef treeRef, @Nullable Task listener, @NotNull Node moduleNode, @NotNull Tree walker, @Nullable UntrackedScanner untrackedScanner, @Nullable ScanListener handler, int depth) {
        this.repository = repository;
        this.monitor = monitor;
        this.detectRenames = detectRenames;
        this.treeRef = treeRef;
        this.listener = listener;
        this.moduleNode = moduleNode;
        this.walker = walker;
        this.untrackedScanner = untrackedScanner;
        this.handler = handler;
        this.depth = depth;
        this.ref = moduleNode.getName();
        this.workTree = repository.getRepository().getWorkTree();
    }

    boolean isChanged() {
        return changed;
    }

    @NotNull
    List<IndexWalk.Item> visitDirectory(@NotNull Path directory, @NotNull IndexWalk.Directory content, @NotNull ScanResult result) {
        // Checked once per directory, so a cancelled scan stops between directories by throwing.
        if (monitor.isCancelled()) {
            throw new OperationCancelledException();
        }
        // The root maps to the module node itself. Other directories get a node under ref, created
        // if absent.
        Node node = directory.isRoot() ? moduleNode : walker.getOrCreateNode(Path.concat(ref, directory));
        boolean full = untrackedScanner != null && untrackedScanner.isFull();
        // An ignored directory whose items were not listed is marked EXCLUDED and yields nothing
        // to walk. If the untracked scanner is full, its content is listed now instead and scanned
        // like any other.
        if (content.ignored && !content.listed) {
            if (!full) {
                setState(node, directory, ScanState.EXCLUDED);
                return new ArrayList<>();
            }
            content = untrackedScanner.list(directory);
        }
        setState(node, directory, ScanState.DEFAULT);

        List<Node> oldChildren = new ArrayList<>();
        List<DatedRevision> oldEntries = new ArrayList<>();
        // Records the node's current children and entries without descending, before any new entry
        // is added, so they can be compared with what this pass writes.
        node.accept(new Visitor() {
            @Override
            public VisitResult visit(@NotNull NodeVisit access) {
                oldChildren.addAll((List<Node>) access.getChildren());
                oldEntries.addAll((List<DatedRevision>) access.getEntries());
                return VisitResult.SKIP;
            }

            @Override
            public void postVisit(@NotNull NodeVisit access) {
            }
        }, false);

        Set<String> directoryNames = new HashSet<>();
        List<IndexWalk.Item> subdirectories = new ArrayList<>();
        for (IndexWalk.Item item : content.getItems()) {
            // Directories count as untracked by their tracked flag and files by a null status.
            // Untracked items are dropped when there is no untracked scanner.
            boolean untracked = item.kind == IndexWalk.ItemKind.DIRECTORY ? !item.tracked : item.status == null;
            if (untracked && untrackedScanner == null) {
                continue;
            }
            if (item.kind == IndexWalk.ItemKind.DIRECTORY) {
                Node child = walker.getOrCreateNode(Path.concat(ref, item.path));
                directoryNames.add(child.getName().getName());
                if (child.hasRevision() && child.isDirectory()) {
                    // Still the root of a nested repository; NodeUpdater decides whether it stays.
                    continue;
                }
                boolean excluded = item.ignored && !full;
                // A known directory keeps its revision unless it is now excluded. Excluded
                // directories get no content scan and are not returned.
                if (!child.hasRevision() || excluded) {
                    setState(child, item.path, excluded ? ScanState.EXCLUDED : ScanState.DEFAULT);
                }
                if (!excluded) {
                    subdirectories.add(item);
                }
                continue;
            }
            FileNode fileNode = createFileNode(item, null, item.snapshot);
            File file = new File(workTree, item.path.getNativePath());
            if (item.kind == IndexWalk.ItemKind.SUBMODULE) {
                DatedRevision old = node.findEntry(fileNode.getName());
                // Changed when no FileNode existed under this name before, or when active link
                // state or status differs. A submodule whose status went from null to ADDED counts
                // as changed.
                changed |= !(old instanceof FileNode oldNode) || LinkState.isActive(oldNode.getLinkState()) != LinkState.isActive(fileNode.getLinkState()) || oldNode.getStatus() != fileNode.getStatus();
                if (handler != null) {
                    handler.onSubmodule(file, fileNode.getId());
                }
            } else if (item.kind == IndexWalk.ItemKind.NESTED_REPOSITORY && handler != null) {
                handler.onNestedRepo(file, fileNode.getId());
            }
            node.addEntry(fileNode, item.status != null);
            added.add(new Added(node, item, fileNode));
        }
        for (DatedRevision old : oldEntries) {
            // A submodule entry not replaced in this pass is gone.
            if (old instanceof FileNode oldNode && oldNode.getLinkState() != null && node.findEntry(old.getName()) == old) {
                changed = true;
            }
        }
        for (Node child : oldChildren) {
            // An old child whose isDirectory is false, and whose name this pass did not list, is
            // recorded as removed together with its whole subtree, relative to ref.
            if (!child.isDirectory() && !directoryNames.contains(child.getName().getName())) {
                Path gone = Assert.notNull(child.getName().relativeTo(ref));
                result.addPath(gone, Scope.RECURSIVE);
                result.markRemoved(gone);
            }
        }
        return subdirectories;
    }

    void report(@NotNull Path ref, @NotNull ScanResult result) {
        // Runs over all entries added so far, so a rename can pair files from different
        // directories.
        if (detectRenames) {
            linkRenames();
        }
        LOG.debug("Scanned " + ref + ": " + result);
        if (listener != null) {
            listener.run();
        }
    }

    private void setState(@NotNull Node node, @NotNull Path directory, @NotNull ScanState state) {
        if (directory.isRoot()) {
            // The root must already carry a NodeState. It keeps its keys, location, reachability,
            // recursive flag and name; only tree, state and depth are replaced.
            NodeState old = (NodeState) node.getRevision();
            node.setRevision(new NodeState(old.getParentKey(), old.getRootKey(), old.getPathKey(), old.getLocation(), treeRef, state, old.getAncestorState(), old.getDescendantState(), old.isRecursive(), old.getName(), depth));
            return;
        }
        Path modelPath = Path.concat(ref, directory);
        Reachability ancestorState = Reachability.NONE;
        Reachability descendantState = Reachability.NONE;
        boolean recursive = false;
        // Reachability and the recursive flag carry over only from a NodeState of the same tree,
        // and never into an EXCLUDED state. Otherwise they reset to NONE and false.
        if (state != ScanState.EXCLUDED && node.hasRevision() && node.getRevision() instanceof NodeState old && old.getTree() == treeRef) {
            ancestorState = old.getAncestorState();
            descendantState = old.getDescendantState();
            recursive = old.isRecursive();
        }
        node.setRevision(new NodeState(modelPath, directory, directory, modelPath, treeRef, state, ancestorState, descendantState, recursive, directory.getName(), depth));
    }

    @NotNull
    private FileNode createFileNode(@NotNull IndexWalk.Item item, @Nullable NodeKey nodeKey, @Nullable Snapshot snapshot) {
        Path modelPath = Path.concat(ref, item.path);
        // A submodule entry gets a link state but no snapshot; any other entry gets the snapshot
        // but no link state.
        boolean submodule = item.kind == IndexWalk.ItemKind.SUBMODULE;
        WorkTreeEntry entry = item.entry;
        // Size is 0 for directories and for items with no work-tree entry. Date is 0 without an
        // entry.
        long size = entry != null && entry.getType() != FileKind.DIR ? entry.getSize() : 0;
        long date = entry != null ? entry.getLastModified() : 0;
        boolean hidden = entry != null ? entry.getFile().isHidden() : item.getName().startsWith(".");
        return new FileNode(modelPath, item.path, item.path, modelPath, treeRef, item.status, submodule ? null : snapshot, submodule ? item.linkState : null, nodeKey, item.getName(), item.ignored, hidden, size, date, depth);
    }

    private void linkRenames() {
        Map<ObjectId, Added> sources = new HashMap<>();
        Set<Long> sourceSizes = new HashSet<>();
        try (ObjectReader reader = repository.getObjectReader()) {
            for (Added candidate : added) {
                FileNode fileNode = candidate.fileNode;
                SnapshotValue value = fileNode.getSnapshotValue();
                // Sources are files whose snapshot is DELETED, or MISSING with status REMOVED, and
                // whose status carries a blob id.
                boolean source = value == SnapshotValue.DELETED || value == SnapshotValue.MISSING && fileNode.getStatus() == ChangeType.REMOVED;
                FileStatus status = fileNode.getFileStatus();
                if (source && status != null && status.getStatus().getId() != null) {
                    ObjectId id = status.getStatus().getId();
                    // When two sources share a blob id, only the first in visit order is kept.
                    sources.putIfAbsent(id, candidate);
                    try {
                        // Source sizes let getTargetId skip hashing untracked files that cannot
                        // match. If a size lookup fails, untracked files of that size can then
                        // match only through another source of equal size.
                        sourceSizes.add(reader.getObjectSize(id, Constants.OBJ_BLOB));
                    } catch (IOException e) {
                        LOG.debug("No size for " + id.name() + ": " + e.getMessage());
                    }
                }
            }
        }
        if (sources.isEmpty()) {
            return;
        }
        for (Added candidate : new ArrayList<>(added)) {
            ObjectId id = getTargetId(candidate, sourceSizes);
            // Removing the source pairs it with at most one target. For a deleted a.txt and an
            // untracked b.txt with identical content, b.txt hashes to a.txt's blob id and the two
            // are linked.
            Added source = id != null ? sources.remove(id) : null;
            if (source == null) {
                continue;
            }
            Path target = candidate.item.path;
            Path origin = source.item.path;
            // Both sides are re-added with the same NodeKey(target, origin). The flag is false on
            // the source, which also gets a rename-source snapshot that must be present, and true
            // on the target.
            source.node.addEntry(createFileNode(source.item, new NodeKey(target, origin, depth, false), Assert.notNull(source.item.snapshot).withRenameSource()), true);
            candidate.node.addEntry(createFileNode(candidate.item, new NodeKey(target, origin, depth, true), candidate.item.snapshot), candidate.item.status != null);
        }
    }

    /** The blob id of an added or untracked file, null for other files. */
    @Nullable
    private ObjectId getTargetId(@NotNull Added candidate, @NotNull Set<Long> sourceSizes) {
        FileNode fileNode = candidate.fileNode;
        FileStatus status = fileNode.getFileStatus();
        // Added files use the blob id from their status without reading the file.
        if (status != null && status.getType() == ChangeType.ADDED) {
            return status.getStatus().getId();
        }
        WorkTreeEntry entry = candidate.item.entry;
        // Otherwise only an unversioned regular file with no status, whose size matches some
        // source, is hashed.
        if (status != null || fileNode.getSnapshotValue() != SnapshotValue.UNVERSIONED || entry == null || !entry.isFile() || !sourceSizes.contains(entry.getSize())) {
            return null;
        }
        ContentSource content = entry.getRoot().openReader(null);
        if (content == null) {
            return null;
        }
        try {
            return (ObjectId) content.consume(in -> {
                try {
                    // Computes the git blob id of the whole content in memory, without writing an
                    // object.
                    return new ObjectInserter.Formatter().idFor(Constants.OBJ_BLOB, in.readAllBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException | UncheckedIOException e) {
            LOG.debug("Can't hash " + entry + ": " + e.getMessage());
            return null;
        }
    }
}
