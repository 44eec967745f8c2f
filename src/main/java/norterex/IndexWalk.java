/*
 * Computes the status of one repository within a set of path ranges. walk runs three timed phases:
 * it takes the index and HEAD nodes inside the ranges from an IndexChangeDetector, walks the work
 * tree with a non-recursive TreeWalk that enters only directories that are not ignored and that
 * the ranges reach, and merges both into per-directory Item maps keyed by filter.getKey. visit
 * then replays the stored directories to a ScanVisitor, depth-first for recursive ranges. walk
 * must run before visit; each walk clears the directory map and the nested-repository and
 * ignored-entry sets.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jgit.attributes.Attributes;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The status walk of one repository. */
public final class IndexWalk {
    private static final Logger LOG = LogFactory.getLogger("norterex.model.walk");

    /** What the walk starts from: the index snapshot and the working tree. */
    public static final class Root {
        @NotNull
        private final IndexSnapshot index;
        @NotNull
        private final File workTree;

        Root(@NotNull IndexSnapshot index, @NotNull File workTree) {
            this.index = index;
            this.workTree = workTree;
        }

        @NotNull
        public IndexSnapshot getIndex() {
            return index;
        }
    }

    /** Milliseconds spent in the phases of a walk. */
    public static final class Timings {
        /**
         * Each field holds the duration of one phase of the latest run: visit sets the last field
         * and walk sets the other three.
         */
        private long index;
        private long workTree;
        private long compare;
        private long visit;

        public void appendTo(@NotNull StringBuilder builder) {
            // With index 12 and workTree 340 this appends "12ms index walk, 340ms work tree walk,
            // ..." with the other two phases after it.
            builder.append(index).append("ms index walk, ").append(workTree).append("ms work tree walk, ").append(compare).append("ms compare, ").append(visit).append("ms visit");
        }
    }

    /**
     * FILE covers regular files and symbolic links; SUBMODULE is a tracked gitlink;
     * NESTED_REPOSITORY is an untracked directory holding its own .git; DIRECTORY is any other
     * directory.
     */
    enum ItemKind {
        FILE,
        SUBMODULE,
        NESTED_REPOSITORY,
        DIRECTORY
    }

    /**
     * One entry in a Directory; which of status, snapshot and linkState are set depends on kind
     * and on whether the index or HEAD knows the path.
     */
    static final class Item {
        @NotNull
        final Path path;
        @NotNull
        final ItemKind kind;
        /** Index state; null for untracked entries and directories. */
        @Nullable
        FileStatus status;
        /** Work-tree state of a file; null for submodules and directories. */
        @Nullable
        Snapshot snapshot;
        /** Work-tree state of a submodule. */
        @Nullable
        LinkState linkState;
        /**
         * For a file this mirrors an IGNORED snapshot; for a directory it comes from the ignore
         * rules and is cleared again once index entries are found below it.
         */
        boolean ignored;
        /** For a directory: the index has entries below it. */
        boolean tracked;
        /**
         * The work-tree data read for this path; it stays null when the walk read nothing there,
         * as for a tracked file that is missing on disk.
         */
        @Nullable
        WorkTreeEntry entry;

        Item(@NotNull Path path, @NotNull ItemKind kind) {
            this.path = path;
            this.kind = kind;
        }

        @NotNull
        String getName() {
            return path.getName();
        }
    }

    /**
     * The items of one directory, kept in a TreeMap so getItems returns them in key order.
     */
    static final class Directory {
        @NotNull
        final Path path;
        final Map<String, Item> items = new TreeMap<>();
        /** The directory is ignored; its entries are only listed when asked for. */
        boolean ignored;
        /**
         * True once items holds the directory's full listing; an ignored directory stays unlisted,
         * and listIgnored builds a separate listed Directory for it.
         */
        boolean listed;

        Directory(@NotNull Path path) {
            this.path = path;
        }

        @NotNull
        Collection<Item> getItems() {
            return items.values();
        }
    }

    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final Repository repo;
    @NotNull
    private final File workTree;
    @NotNull
    private final DirCacheIndex index;
    @NotNull
    private final Root root;
    @Nullable
    private final ObjectId headId;
    private final Timings timings = new Timings();
    /**
     * Filled by walk through directory(), which creates entries on demand, and read by visit.
     */
    private final Map<Path, Directory> directories = new HashMap<>();
    /**
     * Paths the work-tree iterator reported as gitlinks, meaning directories that hold their own
     * repository.
     */
    private final Set<Path> nestedRepositories = new HashSet<>();
    /**
     * Keys of untracked work-tree entries that the ignore rules match; tracked paths are never
     * added.
     */
    private final Set<Path> ignoredEntries = new HashSet<>();
    private RangeSpec range;
    private WalkFilter filter;
    /**
     * Set by walk from the detector's stat check after all comparisons are done.
     */
    private boolean changes;

    private IndexWalk(@NotNull JGitRepository repository, @NotNull DirCacheIndex index, @Nullable ObjectId headId) {
        this.repository = repository;
        this.repo = repository.getRepository();
        this.workTree = repo.getWorkTree();
        this.index = index;
        this.headId = headId;
        this.root = new Root(new IndexSnapshot(index.getDirCache(), headId), workTree);
    }

    @NotNull
    public static IndexWalk create(@NotNull DirCacheIndex index, @NotNull TreeWalkContext context) throws IOException {
        JGitRepository repository = context.getRepository();
        ObjectId headId = repository.getRepository().resolve(Constants.HEAD);
        return new IndexWalk(repository, index, headId);
    }

    @NotNull
    public Root getRoot() {
        return root;
    }

    /** The HEAD commit the index is compared with; null on an unborn branch. */
    @Nullable
    public ObjectId getBaseRef() {
        return headId;
    }

    /** The ranges of the last walk. */
    public RangeSpec getRange() {
        return range;
    }

    @NotNull
    public Timings getTimings() {
        return timings;
    }

    public boolean hasChanges() {
        return changes;
    }

    /** Compares index, HEAD and work tree within the ranges. */
    public void walk(@NotNull RangeSpec range, @NotNull TreeWalkContext context, @NotNull CancellationCheck monitor, @NotNull WalkFilter filter, @NotNull WalkOptions options) throws IOException {
        this.range = range;
        this.filter = filter;
        // Drops everything from an earlier run, so one instance can be walked again over other
        // ranges.
        directories.clear();
        nestedRepositories.clear();
        ignoredEntries.clear();
        PathRanges ranges = range.getRanges();
        WalkFilter.MatcherSettings matching = filter.getSettings();

        long start = System.currentTimeMillis();
        IndexChangeDetector detector = IndexChangeDetector.create(index, repo, new StatusProgress(), repository.getFs());
        detector.configure(new PathFilterSet(ranges.getPaths(), matching.isIgnoreCase()), matching.isPrecomposeUnicode(), true, true, repo, new WorkingTreeAccess(workTree), context.getSettings().getConfig(), monitor, new StatusProgress());
        Map<Path, StatusNodeImpl> tracked = new TreeMap<>();
        detector.forEachNode(node -> {
            Path path = node.getNodePath();
            // Keeps nodes known to the index or to HEAD whose parent directory the ranges list;
            // the root node is dropped.
            if (!path.isRoot() && (node.getIndexId() != null || node.getTreeId() != null) && ranges.coversDirectory(path.getDirectory())) {
                tracked.put(path, node);
            }
        });
        // trackedKeys maps each filter key to its node, and trackedDirectories collects every
        // ancestor key of a tracked path, so the work-tree walk can recognize tracked directories
        // inside the ranges without asking the index.
        Map<Path, StatusNodeImpl> trackedKeys = new HashMap<>();
        Set<Path> trackedDirectories = new HashSet<>();
        for (Map.Entry<Path, StatusNodeImpl> entry : tracked.entrySet()) {
            Path key = filter.getKey(entry.getKey());
            trackedKeys.put(key, entry.getValue());
            // Stops at the first ancestor that is already in the set, because its own ancestors
            // were added with it: after a/b/c.txt, adding a/b/d.txt stops at a/b straight away.
            for (Path parent = key.getParent(); parent != null && trackedDirectories.add(parent); parent = parent.getParent()) {
            }
        }
        timings.index = System.currentTimeMillis() - start;

        start = System.currentTimeMillis();
        // Returns the work-tree entries of listed directories by key; the loop below removes the
        // entries that match tracked paths, so only untracked ones remain.
        Map<Path, WorkTreeEntry> workTreeEntries = walkWorkTree(ranges, monitor, detector.getEolConverter(), trackedKeys, trackedDirectories);
        timings.workTree = System.currentTimeMillis() - start;

        start = System.currentTimeMillis();
        for (Map.Entry<Path, StatusNodeImpl> entry : tracked.entrySet()) {
            Path path = entry.getKey();
            Path key = filter.getKey(path);
            // remove hands the work-tree entry to the tracked item and takes it out of the map, so
            // the next loop treats only the entries left over as untracked.
            Item item = createTrackedItem(path, entry.getValue(), workTreeEntries.remove(key), detector, monitor);
            // put replaces whatever item was stored under this key before, so the tracked item
            // wins.
            directory(path.getDirectory()).items.put(key.getName(), item);
            // For a/b/c.txt this marks b as a tracked directory in a and a as a tracked directory
            // in the root, in each parent the ranges list.
            addTrackedAncestors(path.getDirectory(), ranges);
        }
        for (WorkTreeEntry entry : workTreeEntries.values()) {
            Path path = entry.getId().getPath();
            Item item = createUntrackedItem(path, entry);
            // putIfAbsent keeps a tracked item already stored under the same key when a different
            // untracked path maps to that key.
            directory(path.getDirectory()).items.putIfAbsent(filter.getKey(path.getName()), item);
        }
        for (Directory directory : new ArrayList<>(directories.values())) {
            if (ranges.coversDirectory(directory.path)) {
                addTrackedSubdirectories(directory);
            }
        }
        for (ScopedName name : ranges.getPaths()) {
            // A range path that now lies inside a nested repository, or that no longer exists, is
            // marked removed so visit skips it.
            if (!name.getPath().isRoot() && (isInNestedRepository(name.getPath()) || !exists(name.getPath()))) {
                ranges.markRemoved(name.getPath());
            }
        }
        changes = detector.isStatInformationOutdated();
        timings.compare = System.currentTimeMillis() - start;
    }

    @NotNull
    public ScanResult visit(@NotNull RangeSpec range, @NotNull ScanVisitor visitor) {
        long start = System.currentTimeMillis();
        ScanResult result = new ScanResult();
        PathRanges ranges = range.getRanges();
        Set<Path> removed = ranges.getRemoved();
        for (ScopedName name : ranges.getPaths()) {
            if (removed.contains(name.getPath())) {
                continue;
            }
            result.addPath(name.getPath(), name.getScope());
            Directory directory = directories.get(name.getPath());
            visitDirectory(name.getPath(), name.isRecursive(), directory != null && directory.ignored, visitor, result);
        }
        timings.visit = System.currentTimeMillis() - start;
        return result;
    }

    private void visitDirectory(@NotNull Path path, boolean recursive, boolean ignored, @NotNull ScanVisitor visitor, @NotNull ScanResult result) {
        // A directory this walk never recorded reaches the visitor empty, and it is listed only if
        // it is not ignored.
        Directory directory = directories.get(path);
        if (directory == null) {
            directory = new Directory(path);
            directory.ignored = ignored;
            directory.listed = !ignored;
        }
        // The visitor returns the subdirectories to descend into, and recursion follows only
        // those, taking each child's ignored flag from its item.
        List<Item> subdirectories = visitor.visitDirectory(path, directory, result);
        if (recursive) {
            for (Item subdirectory : subdirectories) {
                visitDirectory(subdirectory.path, true, subdirectory.ignored, visitor, result);
            }
        }
    }

    /** The entries of an ignored directory the walk did not enter; everything in it is ignored. */
    @NotNull
    Directory listIgnored(@NotNull Path path, @NotNull CancellationCheck monitor) {
        Directory directory = new Directory(path);
        directory.ignored = true;
        directory.listed = true;
        File dir = path.isRoot() ? workTree : new File(workTree, path.getNativePath());
        // Reads the directory straight from disk, skipping .git; a subdirectory holding .git
        // becomes a NESTED_REPOSITORY with an IGNORED snapshot, while a plain subdirectory gets no
        // snapshot and is only flagged ignored.
        for (File file : FileUtil.listFiles(dir)) {
            if (monitor.isCancelled()) {
                throw new OperationCancelledException();
            }
            if (file.getName().equals(Constants.DOT_GIT)) {
                continue;
            }
            Path child = Path.createChild(path, file.getName());
            WorkTreeEntry entry = WorkTreeEntry.read(workTree, child);
            Item item;
            if (entry.getType() == FileKind.DIR) {
                item = new Item(child, new File(file, Constants.DOT_GIT).exists() ? ItemKind.NESTED_REPOSITORY : ItemKind.DIRECTORY);
                if (item.kind == ItemKind.NESTED_REPOSITORY) {
                    item.snapshot = Snapshot.of(SnapshotValue.IGNORED);
                }
            } else {
                item = new Item(child, ItemKind.FILE);
                item.snapshot = Snapshot.of(SnapshotValue.IGNORED);
            }
            item.ignored = true;
            item.entry = entry;
            // Keyed the same way as walk's items, by filter.getKey of the name.
            directory.items.put(filter.getKey(file.getName()), item);
        }
        return directory;
    }

    @NotNull
    private Map<Path, WorkTreeEntry> walkWorkTree(@NotNull PathRanges ranges, @NotNull CancellationCheck monitor, @NotNull EolConverter converter, @NotNull Map<Path, StatusNodeImpl> trackedKeys, @NotNull Set<Path> trackedDirectories) throws IOException {
        Map<Path, WorkTreeEntry> entries = new HashMap<>();
        // The root is always listed, even when the ranges reach only below it.
        Directory rootDirectory = directory(Path.ROOT);
        rootDirectory.listed = true;
        try (TreeWalk walk = new TreeWalk(repo)) {
            walk.addTree(new FileTreeIterator(repo));
            // Non-recursive, so each directory can be judged before it is entered; enterSubtree is
            // called only for directories that are to be walked.
            walk.setRecursive(false);
            while (walk.next()) {
                if (monitor.isCancelled()) {
                    throw new OperationCancelledException();
                }
                Path path = Path.of(walk.getPathString());
                Path key = filter.getKey(path);
                // True when the ranges cover the parent, meaning the entry belongs in a listing;
                // otherwise the walk only passes through it to reach ranges further down.
                boolean listed = ranges.coversDirectory(path.getDirectory());
                FileTreeIterator iterator = walk.getTree(0, FileTreeIterator.class);
                FileMode mode = walk.getFileMode(0);
                if (mode == FileMode.TREE) {
                    // trackedDirectories only knows paths inside the ranges, so for directories
                    // beyond them the index itself is asked for entries below.
                    boolean trackedDirectory = trackedDirectories.contains(key) || index.getEntriesWithin(path).length > 0;
                    // A directory with tracked content under it is never treated as ignored, even
                    // when a rule matches its name.
                    boolean ignored = !trackedDirectory && iterator.isEntryIgnored();
                    if (trackedKeys.containsKey(key)) {
                        // A tracked file or submodule that is a plain directory in the work tree.
                        if (listed) {
                            // Stored as a DIR entry with size 0 so the tracked item sees that its
                            // file or submodule was replaced; the directory is not entered.
                            entries.put(key, new WorkTreeEntry(workTree, path, FileKind.DIR, false, 0, lastModified(iterator), new WorkTreeContent(new File(workTree, path.getNativePath()), TextAttribute.UNSET, false, converter, null)));
                        }
                        continue;
                    }
                    if (listed) {
                        Item item = new Item(path, ItemKind.DIRECTORY);
                        item.tracked = trackedDirectory;
                        item.ignored = ignored;
                        directory(path.getDirectory()).items.put(key.getName(), item);
                    }
                    // Entered only when the ranges list it or something below it, and only if it
                    // is not ignored; an ignored directory is recorded with listed false.
                    if (ranges.coversDirectory(path) || ranges.coversDescendants(path)) {
                        Directory directory = directory(path);
                        directory.ignored = ignored;
                        directory.listed = !ignored;
                        if (!ignored) {
                            walk.enterSubtree();
                        }
                    }
                } else if (listed) {
                    File file = new File(workTree, path.getNativePath());
                    FileKind kind;
                    // A gitlink here is a directory holding its own repository; it is recorded so
                    // items and submodule states can tell it apart from a plain directory.
                    if (mode == FileMode.GITLINK) {
                        kind = FileKind.DIR;
                        nestedRepositories.add(path);
                    } else {
                        kind = mode == FileMode.SYMLINK ? FileKind.SYMLINK : FileKind.FILE;
                    }
                    TextAttribute text = TextAttribute.UNSET;
                    boolean ident = false;
                    // Only regular files get attribute data; symbolic links and gitlinks keep
                    // UNSET and no ident.
                    if (kind == FileKind.FILE) {
                        Attributes attributes = walk.getAttributes();
                        text = TextAttribute.of(attributes);
                        ident = attributes.isSet("ident");
                    }
                    StatusNodeImpl node = trackedKeys.get(key);
                    // The index id is null for an untracked entry.
                    WorkTreeContent content = new WorkTreeContent(file, text, ident, converter, node != null ? node.getIndexId() : null);
                    WorkTreeEntry entry = new WorkTreeEntry(workTree, path, kind, mode == FileMode.EXECUTABLE_FILE, iterator.getEntryLength(), lastModified(iterator), content);
                    entries.put(key, entry);
                    // Only untracked entries are recorded as ignored; a tracked file that matches
                    // an ignore rule stays tracked.
                    if (node == null && iterator.isEntryIgnored()) {
                        ignoredEntries.add(key);
                    }
                }
            }
        }
        return entries;
    }

    private static long lastModified(FileTreeIterator iterator) {
        return iterator.getEntryLastModifiedInstant().toEpochMilli();
    }

    @NotNull
    private Item createTrackedItem(@NotNull Path path, @NotNull StatusNodeImpl node, @Nullable WorkTreeEntry entry, @NotNull IndexChangeDetector detector, @NotNull CancellationCheck monitor) {
        // A submodule gets a LinkState and no snapshot; any other tracked entry gets a snapshot,
        // and its ignored flag follows that snapshot.
        boolean submodule = node.getType() == EntryType.submodule;
        Item item = new Item(path, submodule ? ItemKind.SUBMODULE : ItemKind.FILE);
        item.status = toStatus(path, node);
        item.entry = entry;
        if (submodule) {
            item.linkState = getLinkState(path, node, entry, detector, monitor);
        } else {
            item.snapshot = getSnapshot(path, node, entry, detector, monitor);
            // Only a path known to HEAD alone, with an ignored untracked file in its place, gets
            // an IGNORED snapshot here.
            item.ignored = item.snapshot.getValue() == SnapshotValue.IGNORED;
        }
        return item;
    }

    @NotNull
    private Item createUntrackedItem(@NotNull Path path, @NotNull WorkTreeEntry entry) {
        // An untracked item is ignored only if walkWorkTree recorded its key in ignoredEntries.
        boolean ignored = ignoredEntries.contains(filter.getKey(path));
        Item item = new Item(path, nestedRepositories.contains(path) ? ItemKind.NESTED_REPOSITORY : ItemKind.FILE);
        item.snapshot = Snapshot.of(ignored ? SnapshotValue.IGNORED : SnapshotValue.UNVERSIONED);
        item.ignored = ignored;
        item.entry = entry;
        return item;
    }

    @NotNull
    private Snapshot getSnapshot(@NotNull Path path, @NotNull StatusNodeImpl node, @Nullable WorkTreeEntry entry, @NotNull IndexChangeDetector detector, @NotNull CancellationCheck monitor) {
        if (node.getIndexId() == null) {
            // Only HEAD has it: a staged removal, possibly with an untracked file in its place.
            if (entry == null) {
                return Snapshot.of(SnapshotValue.MISSING);
            }
            return Snapshot.of(ignoredEntries.contains(filter.getKey(path)) ? SnapshotValue.IGNORED : SnapshotValue.UNVERSIONED);
        }
        if (node.isSkipWorktree()) {
            // git does not look at skip-worktree files in the work tree.
            return Snapshot.of(SnapshotValue.CLEAN);
        }
        if (entry == null) {
            // In the index but absent from the work tree.
            return Snapshot.of(SnapshotValue.DELETED);
        }
        try {
            FileModification modification = detector.getModifications(node, entry, monitor);
            // A null result and a result with no modified part both count as clean.
            if (modification != null && modification.isAnyModified()) {
                return new Snapshot(SnapshotValue.MODIFIED, modification, false);
            }
            return Snapshot.of(SnapshotValue.CLEAN);
        } catch (OperationCancelledException e) {
            throw e;
        } catch (ProcessException | InvalidStateException e) {
            LOG.warn("Can't compare " + path + ": " + e.getMessage());
            return new Snapshot(SnapshotValue.MODIFIED, null, false);
        }
    }

    @NotNull
    private LinkState getLinkState(@NotNull Path path, @NotNull StatusNodeImpl node, @Nullable WorkTreeEntry entry, @NotNull IndexChangeDetector detector, @NotNull CancellationCheck monitor) {
        if (entry == null) {
            return LinkState.MISSING;
        }
        // A submodule path that is not a gitlink directory, such as an empty checkout folder or a
        // plain file, counts as uninitialized.
        if (entry.getType() != FileKind.DIR || !nestedRepositories.contains(path)) {
            return LinkState.UNINITIALIZED;
        }
        // Known only to HEAD, which means a staged removal, and reported as unchanged.
        if (node.getIndexId() == null) {
            return LinkState.UNCHANGED;
        }
        try {
            FileModification modification = detector.getModifications(node, entry, monitor);
            return modification != null && modification.isAnyModified() ? LinkState.MODIFIED : LinkState.UNCHANGED;
        } catch (OperationCancelledException e) {
            throw e;
        } catch (ProcessException | InvalidStateException e) {
            LOG.warn("Can't compare submodule " + path + ": " + e.getMessage());
            return LinkState.MODIFIED;
        }
    }

    @Nullable
    private static FileStatus toStatus(@NotNull Path path, @NotNull StatusNodeImpl node) {
        // No change type means no status; otherwise the id and mode come from the index when it
        // has the path, and from HEAD when it does not.
        ChangeType type = IndexChangeDetector.getChangeType(node);
        if (type == null) {
            return null;
        }
        boolean inIndex = node.getIndexId() != null;
        StatusEntry status = new StatusEntry(type, inIndex ? node.getIndexId() : node.getTreeId(), inIndex ? node.getIndexMode() : node.getTreeMode(), IndexChangeDetector.getConflictType(node), node.isAssumeValid(), node.isSkipWorktree());
        return new FileStatus(path, status, node.getType() == EntryType.submodule);
    }

    @NotNull
    private Directory directory(@NotNull Path path) {
        return directories.computeIfAbsent(path, Directory::new);
    }

    private void addTrackedAncestors(@NotNull Path directory, @NotNull PathRanges ranges) {
        // Walks from the given directory up towards the root, recording each step as a directory
        // item in its parent.
        for (Path current = directory; !current.isRoot(); current = current.getDirectory()) {
            Path parent = current.getDirectory();
            // continue rather than break: a parent outside the ranges is skipped, but the
            // directories above it may still be listed.
            if (!ranges.coversDirectory(parent)) {
                continue;
            }
            Map<String, Item> items = directory(parent).items;
            String key = filter.getKey(current.getName());
            Item item = items.get(key);
            if (item == null) {
                item = new Item(current, ItemKind.DIRECTORY);
                items.put(key, item);
            }
            // An item of another kind under this key, such as a nested repository, is left
            // unchanged; a directory item is shown as not ignored even when the ignore rules match
            // it.
            if (item.kind == ItemKind.DIRECTORY) {
                item.tracked = true;
                item.ignored = false;
            }
        }
    }

    /** Adds the subdirectories that hold index entries, also those the walk did not list. */
    private void addTrackedSubdirectories(@NotNull Directory directory) {
        int depth = directory.path.getSegmentCount();
        for (DirCacheEntry entry : index.getEntriesWithin(directory.path)) {
            Path path = Path.of(entry.getPathString());
            // Only entries at least two levels below count, and their next segment names the
            // subdirectory: inside a (depth 1), the entry a/b/c/d.txt gives a/b.
            if (path.getSegmentCount() > depth + 1) {
                Path subdirectory = Path.fromSegments(path.getSegments(), depth + 1);
                String key = filter.getKey(subdirectory.getName());
                Item item = directory.items.get(key);
                if (item == null) {
                    item = new Item(subdirectory, ItemKind.DIRECTORY);
                    directory.items.put(key, item);
                }
                if (item.kind == ItemKind.DIRECTORY) {
                    item.tracked = true;
                    item.ignored = false;
                }
            }
        }
    }

    private boolean isInNestedRepository(@NotNull Path path) {
        // Checks the path and each of its ancestors below the root for a .git entry; the work
        // tree's own .git at the root is not checked.
        for (Path current = path; !current.isRoot(); current = current.getDirectory()) {
            if (new File(new File(workTree, current.getNativePath()), Constants.DOT_GIT).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean exists(@NotNull Path path) {
        // A path exists if it is a directory on disk, has index entries below it, or received
        // items during this walk.
        if (new File(workTree, path.getNativePath()).isDirectory() || index.getEntriesWithin(path).length > 0) {
            return true;
        }
        Directory directory = directories.get(path);
        return directory != null && !directory.items.isEmpty();
    }

    @Override
    public String toString() {
        return repository + " " + range;
    }
}
