/*
 * Refreshes the in-memory tree of a Git working directory, and of its submodules, by scanning the
 * requested scopes. refresh runs refreshScopes, which walks a queue of repository paths starting
 * at the root. For each path it acquires a pooled repository, runs a RepositoryScanner and applies
 * the returned filter through NodeUpdater, then refreshes each ancestor with TreeStatusVisitor. If
 * the scan reports changed submodules, the whole tree is rescanned. After a full refresh, the Git
 * index of each collected index root can be refreshed through a RepositoryFactory. The static
 * helpers decide which entries count as modified, changed or tracked submodules.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.SneakyThrows;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndexRefresher extends RepositoryModel {
    public static final Logger STATISTICS_LOG = LogFactory.getLogger("norterex.model.statistics");
    private static final Logger LOG = LogFactory.getLogger("norterex.model");
    /**
     * Read once when the class loads. The "refresh.scanIntoSubmodules" key wins, the
     * "refresh.scan-into-submodules" key is the fallback, and the default is true.
     */
    private static final boolean SCAN_INTO_SUBMODULES = Preferences.getBoolean("refresh.scanIntoSubmodules", Preferences.getBoolean("refresh.scan-into-submodules", true));
    @NotNull
    private final RepositoryPool repositoryPool;
    @NotNull
    private final GitEnvironment environment;
    @NotNull
    private final RefreshHandler refreshHandler;
    private final boolean fullScan;
    /**
     * One map per refresher, passed to every RepositoryScanner, so it is reused across all paths
     * and all refresh passes.
     */
    @NotNull
    private final Map scanCache;

    /**
     * Rejects null arguments, then requires a canonical file before building the instance.
     */
    public static IndexRefresher create(@NotNull File file, @NotNull RepositoryPool repositoryPool, @NotNull GitEnvironment environment, @NotNull RefreshHandler refreshHandler, boolean fullScan) {
        if (file == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (repositoryPool == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (environment == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (refreshHandler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        Checks.check(FileUtil.isCanonical(file));
        return new IndexRefresher(file, repositoryPool, environment, refreshHandler, fullScan);
    }

    private IndexRefresher(@NotNull File file, @NotNull RepositoryPool repositoryPool, @NotNull GitEnvironment environment, @NotNull RefreshHandler refreshHandler, boolean fullScan) {
        super(file, JGitRepository.forDirectory(file));
        if (file == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (repositoryPool == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (environment == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (refreshHandler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        this.repositoryPool = repositoryPool;
        this.environment = environment;
        this.refreshHandler = refreshHandler;
        this.fullScan = fullScan;
        this.scanCache = new HashMap();
    }

    public FS getFileSystem() {
        return this.environment.getRuntime().getFileSystem();
    }

    public void setRepositoryFactory(RepositoryFactory repositoryFactory) {
        // Creates the root node first if needed, so this can be called before any refresh.
        NodeState rootState = (NodeState) getOrCreateNode(Path.ROOT, getRefreshCount(), getFileSystem()).getRevision();
        // The TreeRef is changed in place, so anything that already holds this root TreeRef sees
        // the wrapped repository.
        rootState.getTreeRef().setRepository(ScanRepository.withFactory(rootState.getRepository(), repositoryFactory));
    }

    public void refresh(@NotNull Collection<ScopedName> collection, @NotNull ScanOptions scanOptions, @NotNull CancellationCheck cancellationCheck, @Nullable RepositoryFactory repositoryFactory) {
        if (collection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (scanOptions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (cancellationCheck == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        LOG.info("Local refresh started for " + getDirectory() + " " + collection);
        // Both refresh passes add to the same indexRoots set and set the same submodulesChanged
        // flag.
        HashSet indexRoots = new HashSet();
        // A one-element array, because the refresh lambda cannot assign a captured local but can
        // write into an array slot.
        boolean[] submodulesChanged = {false};
        refreshScopes(collection, scanOptions, cancellationCheck, indexRoots, submodulesChanged);
        // A full refresh means the root itself was requested with everything below it (Scope.ALL).
        boolean fullRefresh = Scopes.create(collection).getScope(Path.ROOT) == Scope.ALL;
        if (submodulesChanged[0] && !fullRefresh) {
            LOG.warn("Submodules have changed; refreshing everything");
            // The second pass covers the root with Scope.ALL. It is skipped when the first request
            // was already full, so this runs at most once per refresh call.
            refreshScopes(Collections.singleton(new ScopedName(Path.ROOT, Scope.ALL)), scanOptions, cancellationCheck, indexRoots, submodulesChanged);
        }
        // Forced index refreshes run only for a full refresh with a factory; a null factory skips
        // them.
        if (fullRefresh && repositoryFactory != null) {
            boolean refreshed = false;
            Iterator it = indexRoots.iterator();
            while (it.hasNext()) {
                forceIndexRefresh(repositoryFactory, (Path) it.next());
                refreshed = true;
            }
            // The pause happens once after all roots, not once per root, and not at all when
            // indexRoots is empty.
            if (refreshed) {
                TimeUtil.sleep(0.5d);
            }
        }
    }

    /**
     * Returns the existing node when it already has a revision. Otherwise it attaches an INITIAL
     * NodeState whose TreeRef links to the parent node's TreeRef, or to none at the root, and
     * whose repository opens at the node's path under the working directory.
     */
    @NotNull
    Node getOrCreateNode(Path path, int refreshCount, FS fs) {
        Node node = getTree().getOrCreateNode(path);
        if (node.hasRevision()) {
            if (node == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return node;
        }
        Node parent = node.getParent();
        // The refreshCount is stored in the depth slot. NodeUpdater later compares each revision's
        // depth with the current refreshCount to spot entries that the latest scan did not touch.
        node.setRevision(new NodeState(path, Path.ROOT, Path.ROOT, path, new TreeRef(path, parent != null ? treeRefOf(parent) : null, this, ScanRepository.createRepository(new File(getDirectory(), path.getPathString()), path, this, fs)), ScanState.INITIAL, Reachability.NONE, Reachability.NONE, false, path.getName(), refreshCount));
        if (node == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return node;
    }

    private void refreshScopes(@NotNull final Collection<ScopedName> collection, @NotNull final ScanOptions scanOptions, @NotNull final CancellationCheck cancellationCheck, final Set<Path> indexRoots, final boolean[] submodulesChanged) {
        if (collection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (scanOptions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (cancellationCheck == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        // runRefresh supplies the tree, a listener and the refreshCount for this pass; the
        // collection is passed along with the lambda.
        runRefresh((tree, listener, refreshCount) -> {
            try {
                // The scope tree is built once per pass and queried for each repository path in
                // the queue.
                ScopeTree scopeTree = new ScopeTree(collection, true);
                List pending = new ArrayList<>();
                pending.add(Path.ROOT);
                FS fs = this.environment.getRuntime().getFileSystem();
                while (!pending.isEmpty()) {
                    // Paths are taken from the front, so repositories are scanned in the order
                    // they are found, starting at the root.
                    Path path = (Path) pending.remove(0);
                    // Only the root or a path whose entry in its parent is a tracked submodule
                    // passes; anything else is dropped without being scanned.
                    if (!isScannable(path, tree)) {
                        continue;
                    }
                    Set scopes = scopeTree.getScopes(path);
                    if (scopes.isEmpty()) {
                        continue;
                    }
                    File directory = new File(getDirectory(), path.getPathString());
                    // A new IndexCache is made for each repository path, unlike scanCache, which
                    // is shared.
                    IndexCache indexCache = new IndexCache(this.environment);
                    JGitRepository repository = this.repositoryPool.acquire(directory);
                    try {
                        // indexRoots, the scan cache and the refreshCount are handed to the
                        // scanner, which may add roots to indexRoots for the later forced index
                        // refresh.
                        RepositoryScanner scanner = new RepositoryScanner(directory, path, this.environment, scanOptions, cancellationCheck, indexRoots, indexCache, this.refreshHandler, this.scanCache, this, this.fullScan, refreshCount, fs, listener);
                        Filter filter = scanner.scan(Scopes.create(scopes), tree, true, repository);
                        // The OR keeps the flag set once any repository in either pass reports a
                        // change.
                        submodulesChanged[0] |= scanner.hasChanged();
                        // With a null filter, this path's nodes and ancestors are left as they
                        // are.
                        if (filter != null) {
                            applyFilter(tree.getExistingNode(path), filter, refreshCount);
                        }
                    } finally {
                        // Releasing in finally returns the repository to the pool even when the
                        // scan or the filter throws.
                        repository.release();
                    }
                    if (SCAN_INTO_SUBMODULES) {
                        for (Path submodule : collectSubmodules(path, tree)) {
                            // The contains check stops a submodule already waiting in the queue
                            // from being added twice.
                            if (!pending.contains(submodule)) {
                                pending.add(submodule);
                            }
                        }
                    }
                }
            } catch (WrappedException e) {
                // A scan failure leaves the callback wrapped as UncheckedGitException.
                throw new UncheckedGitException(e);
            }
        }, collection);
    }

    @SneakyThrows
    private void forceIndexRefresh(RepositoryFactory repositoryFactory, Path path) {
        LOG.debug("Forcing index refresh");
        try (GitRepository repository = repositoryFactory.create(new RepositoryLocation(getFile(path)))) {
            try {
                // Listing the files makes Git read the index. Cancellation and lock failures are
                // ignored and the refresh continues, while any other GitException is rethrown
                // unchecked. try-with-resources closes the repository either way.
                repository.newLsFilesCommand().execute(false);
            } catch (OperationCancelledException | LockFailedException ignored) {
            } catch (GitException e) {
                throw new UncheckedGitException(e);
            }
            LOG.debug(" Forced index refresh finished");
        }
    }

    /**
     * Fails through Checks.notNull when the node's NodeState has no TreeRef.
     */
    private static TreeRef treeRefOf(Node node) {
        return Checks.notNull(((NodeState) node.getRevision()).getTreeRef());
    }

    /**
     * A non-root path qualifies only when its parent node exists and holds an entry with the
     * path's name that isTrackedSubmodule accepts; a missing parent or entry gives false.
     */
    private static boolean isScannable(Path path, Tree tree) {
        if (path.isRoot()) {
            return true;
        }
        Node node = tree.findNode(path.getParent(), false);
        if (node == null) {
            return false;
        }
        // The entry is cast to FileNode, so every entry found here is expected to be a FileNode.
        FileNode fileNode = (FileNode) node.findEntry(path.getName());
        if (fileNode == null) {
            return false;
        }
        return isTrackedSubmodule(fileNode);
    }

    /**
     * A tracked submodule entry has an active link state and a status other than REMOVED; a null
     * status still counts as tracked.
     */
    private static boolean isTrackedSubmodule(FileNode fileNode) {
        if (!LinkState.isActive(fileNode.getLinkState())) {
            return false;
        }
        return fileNode.getStatus() != ChangeType.REMOVED;
    }

    /**
     * Collects paths with NodeCollector, starting at this repository's node, which must already
     * exist in the tree.
     */
    private static List<Path> collectSubmodules(Path path, Tree tree) {
        Node existingNode = tree.getExistingNode(path);
        ArrayList submodules = new ArrayList();
        existingNode.accept(new NodeCollector(existingNode, submodules), false);
        return submodules;
    }

    /**
     * The node must be a directory. NodeUpdater prunes and recomputes the subtree, then each
     * ancestor up to the top is revisited with TreeStatusVisitor. Without that walk, ancestors
     * would keep states computed from the old subtree.
     */
    private static void applyFilter(Node node, Filter filter, int refreshCount) {
        Checks.check(node.isDirectory());
        TreeRef treeRef = ((NodeState) node.getRevision()).getTreeRef();
        node.accept(new NodeUpdater(node, treeRef, filter, refreshCount), false);
        Node parent = node.getParent();
        while (true) {
            Node ancestor = parent;
            if (ancestor == null) {
                return;
            }
            ancestor.accept(new TreeStatusVisitor(refreshCount), false);
            parent = ancestor.getParent();
        }
    }

    /**
     * Returns without touching the node when all three values already match, so an unchanged node
     * keeps its revision and its old depth stamp. Otherwise it installs a copy with the new values
     * and the current refreshCount in the depth slot.
     */
    static void updateState(Node node, Reachability ancestorState, Reachability descendantState, boolean recursive, int refreshCount) {
        NodeState nodeState = (NodeState) node.getRevision();
        if (ancestorState == nodeState.getAncestorState() && descendantState == nodeState.getDescendantState() && recursive == nodeState.isRecursive()) {
            return;
        }
        Path pathKey = nodeState.getPathKey();
        TreeRef treeRef = nodeState.getTreeRef();
        node.setRevision(new NodeState(nodeState.getParentKey(), nodeState.getRootKey(), pathKey, nodeState.getLocation(), treeRef, nodeState.getStatus(), ancestorState, descendantState, recursive, nodeState.getName(), refreshCount));
    }

    /**
     * A snapshot value counts as modified unless it is clean, MISSING or UNINITIALIZED. Failing
     * that, a non-null link state that LinkState.isUnchanged rejects also counts. For example, a
     * MISSING snapshot with a null link state returns false.
     */
    static boolean isModified(@NotNull DetailedNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        SnapshotValue value = node.getSnapshotValue();
        if (value != null && !SnapshotValue.isClean(value) && value != SnapshotValue.MISSING && value != SnapshotValue.UNINITIALIZED) {
            return true;
        }
        LinkState linkState = node.getLinkState();
        return linkState != null && !LinkState.isUnchanged(linkState, true);
    }

    /**
     * A null status or ChangeType.UNCHANGED both mean no change.
     */
    static boolean hasStatusChange(DetailedNode node) {
        ChangeType status = node.getStatus();
        return status != null && status != ChangeType.UNCHANGED;
    }

    /**
     * A package-level entry point so NodeUpdater can reuse the private isTrackedSubmodule rule.
     */
    static boolean isTrackedSubmoduleEntry(FileNode fileNode) {
        return isTrackedSubmodule(fileNode);
    }
}
