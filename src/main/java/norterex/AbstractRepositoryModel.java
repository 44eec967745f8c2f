/*
 * Holds a repository's in-memory tree of nodes and rebuilds it on refresh. A refresh first copies
 * the listener list and calls beforeRefresh on each listener. Then, under refreshLock and with a
 * Session open, it unlocks every node and lets the Refresher rebuild the tree; the refresher can
 * fire duringRefresh through the supplied Task. After that it recounts nodes and root revision
 * types and calls afterRefresh before the session closes. withAccess holds the same refreshLock
 * for its whole callback, so it cannot run while a refresh holds it. Root types are published
 * under a separate listLock so getCachedRevisions can copy them from any thread.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRepositoryModel {
    /**
     * Receives one info line per refresh giving the directory, the node-plus-entry count and the
     * two timings.
     */
    public final static Logger statisticsLog = LogFactory.getLogger("norterex.model.statistics");
    /**
     * Read once when the class loads, from the "model.assertions" preference. When no value is
     * stored, the default is "false" in development and "true" otherwise. Node and assertLockHeld
     * skip their extra checks when this is false.
     */
    public static boolean assertionsEnabled = "true".equals(
        Preferences.get(
            "model.assertions",
            Describer.isDevelopment() ? "false" : "true"));

    /**
     * Serializes refreshes with withAccess callbacks; collectCachedRevisions asserts that the
     * current thread holds it.
     */
    private final Object refreshLock = new Object();
    /**
     * Guards only cachedRevisions, so a getCachedRevisions caller does not wait for a whole
     * refresh to finish.
     */
    private final Object listLock = new Object();
    /**
     * Object types of the root revisions found by the latest refresh; the whole set is replaced
     * under listLock.
     */
    private final Set cachedRevisions = new HashSet();
    /**
     * Guarded by synchronizing on the list itself; refresh notifies a copy, so listeners may add
     * or remove themselves while being notified.
     */
    private final List listeners = new ArrayList();
    final Tree tree;

    private final File directory;
    private final File baseDirectory;
    private int refreshCount;
    /**
     * Last value produced by StateFlags.next; each visitAndUpdate advances it and stamps it into
     * nodes whose states were cleared.
     */
    private StateFlags currentState;

    protected AbstractRepositoryModel(@NotNull File directory, @Nullable File baseDirectory) {
        this.directory = directory;
        this.tree = new Tree();
        this.baseDirectory = baseDirectory;
        this.currentState = StateFlags.NONE;
    }

    @Nullable
    public final File getBaseDirectory() {
        return baseDirectory;
    }

    /**
     * Returns a copy, so callers can iterate it while a later refresh replaces the set.
     */
    public Collection getCachedRevisions() {
        synchronized (listLock) {
            return new ArrayList(cachedRevisions);
        }
    }

    /**
     * Runs the accessor while holding refreshLock, so it never overlaps a refresh. The Session is
     * closed on exit, so an access kept after the call fails its open check.
     */
    public void withAccess(final Accessor accessor) {
        synchronized (refreshLock) {
            try (Session access = new Session(this)) {
                accessor.access(access);
            }
        }
    }

    public void addListener(RefreshListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(RefreshListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Yields the root node's revision, which is null until something has called setRevision on the
     * root.
     */
    public ResolvedRevision getRootRevision() {
        return tree.getExistingNode(Path.ROOT).getRevision();
    }

    @NotNull
    public File getFile(Path path) {
        // The root path maps to the directory itself rather than to a child named by an empty path
        // string.
        if (Path.ROOT.equals(path)) {
            return directory;
        }

        return new File(directory, path.getPath());
    }

    protected final int getRefreshCount() {
        return refreshCount;
    }

    /**
     * A changedNames holding exactly one entry equal to the root with Scope.ALL marks the refresh
     * as global; that flag is passed to every listener callback.
     */
    protected final void refresh(
        Refresher refresher,
        Collection changedNames
    ) {
        boolean global = changedNames.size() == 1 && changedNames.iterator().next().equals(
            new ScopedName(Path.ROOT, Scope.ALL));
        // Copied under the listeners lock so that the callbacks run without holding it.
        List listenersCopy;
        synchronized (listeners) {
            listenersCopy = new ArrayList(listeners);
        }

        // beforeRefresh runs outside refreshLock, so it can run while another thread's withAccess
        // or refresh still holds the lock.
        notifyBefore(global, this, listenersCopy);
        int commits;
        long refreshTime;
        long postProcessingTime;
        synchronized (refreshLock) {
            try (Session access = new Session(this)) {
                long refreshStart = System.currentTimeMillis();
                // Incremented before the refresher runs, so the first refresh passes 1.
                refreshCount++;
                // Clears every node's lock flag so the refresher starts from an unlocked tree;
                // Node.setLocked rejects locking a node that is already locked.
                tree.getExistingNode(Path.ROOT).setLocked(false, true);
                // The Task lets the refresher fire duringRefresh on the copied listeners through
                // this same open session.
                refresher.refresh(tree, createNotifier(global, access, listenersCopy), refreshCount);
                // Must run inside the lock, because it asserts that refreshLock is held.
                commits = collectCachedRevisions();

                // Covers unlocking, the refresher and the collection pass; time spent in
                // afterRefresh goes into postProcessingTime instead.
                refreshTime = System.currentTimeMillis() - refreshStart;
                long postProcessingStart = System.currentTimeMillis();
                // afterRefresh runs before the session closes, so listeners may still use the
                // access they receive.
                notifyAfter(global, access, listenersCopy);
                postProcessingTime = System.currentTimeMillis() - postProcessingStart;
            }
        }

        // commits is the node-plus-entry total from CollectingVisitor. For example, a root with
        // two child nodes and five entries in all logs 8.
        statisticsLog.info(
            "Refresh finished for " + getDirectory() + " (" + commits + " entries) in " + refreshTime
                + "ms, additional " + postProcessingTime + "ms post-processing");
    }

    protected final Tree getTree() {
        return tree;
    }

    protected final void assertLockHeld() {
        if (assertionsEnabled) {
            Assert.isTrue(Thread.holdsLock(refreshLock));
        }
    }

    /**
     * Walks the whole tree unsorted, then swaps the new set into cachedRevisions in one listLock
     * section, so readers never see a half-filled set.
     */
    private int collectCachedRevisions() {
        assertLockHeld();

        Set revisions = new HashSet();
        // One-element array so the visitor can add to a count that this method reads afterwards.
        int[] commits = new int[1];
        // For the root path, getOrCreateNode returns the existing root without creating anything.
        tree.getOrCreateNode(Path.ROOT).accept(new CollectingVisitor(this, commits, revisions), false);

        // publish caches
        synchronized (listLock) {
            cachedRevisions.clear();
            cachedRevisions.addAll(revisions);
        }

        return commits[0];
    }

    /**
     * Advances the state and fills it into every node whose states were cleared since the last
     * stamp. It then walks from name with a RefreshVisitor that compares node states against flag,
     * and returns the new state for the caller to pass as flag next time.
     */
    StateFlags visitAndUpdate(
        Path name,
        VisitCallback callback,
        @NotNull StateFlags flag,
        boolean forceSelf,
        boolean sorted
    ) {
        currentState = StateFlags.next(currentState);
        tree.getExistingNode(Path.ROOT).propagateState(currentState);
        tree.getOrCreateNode(name).accept(new RefreshVisitor(this, flag, forceSelf, callback), sorted);
        return currentState;
    }

    private static void notifyBefore(
        final boolean global,
        final AbstractRepositoryModel repository,
        List listeners
    ) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            ((RefreshListener) iterator.next()).beforeRefresh(repository, global);
        }
    }

    private static void notifyAfter(
        final boolean global,
        final RepositoryAccess access,
        List listeners
    ) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            ((RefreshListener) iterator.next()).afterRefresh(access, global);
        }
    }

    /**
     * Wraps the duringRefresh loop in a Task handed to the refresher, which decides when and how
     * often to run it.
     */
    private static Task createNotifier(
        final boolean global,
        final RepositoryAccess access,
        final List listeners
    ) {
        return () -> {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                ((RefreshListener) iterator.next()).duringRefresh(access, global);
            }
        };
    }
}
