/*
 * Keeps the index of one scan together with that scan's HEAD commit id, so a later snapshot can be
 * compared with it. getChangedPaths merges the two sorted entry lists to find entries that were
 * added, removed or altered; getModifiedPaths diffs the two HEAD trees to find paths whose
 * committed content differs. Between them they cover the paths whose status may differ from one
 * scan to the next.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index of one scan together with the HEAD commit of that time, kept to find what changed by the next scan. */
public class IndexSnapshot extends DirCacheIndex {
    @Nullable
    private final ObjectId headId;

    public IndexSnapshot(@NotNull DirCache dirCache, @Nullable ObjectId headId) {
        super(dirCache);
        this.headId = headId;
    }

    @NotNull
    public List<Path> getChangedPaths(@NotNull IndexSnapshot newer) {
        DirCache oldCache = getDirCache();
        DirCache newCache = newer.getDirCache();
        List<Path> result = new ArrayList<>();
        int i = 0;
        int j = 0;
        // A merge over two lists sorted by path and stage: order < 0 means the old entry has no
        // partner, order > 0 means the new one is new, and 0 compares their content. With old [a,
        // c] and new [a, b, c], a matches a, b is reported as new, and c matches c.
        while (i < oldCache.getEntryCount() || j < newCache.getEntryCount()) {
            DirCacheEntry oldEntry = i < oldCache.getEntryCount() ? oldCache.getEntry(i) : null;
            DirCacheEntry newEntry = j < newCache.getEntryCount() ? newCache.getEntry(j) : null;
            // Once one side is exhausted it counts as the greater, so every remaining entry of the
            // other side is reported.
            int order = oldEntry == null ? 1 : newEntry == null ? -1 : compare(oldEntry, newEntry);
            if (order < 0) {
                result.add(Path.of(oldEntry.getPathString()));
                i++;
            } else if (order > 0) {
                result.add(Path.of(newEntry.getPathString()));
                j++;
            } else {
                // Stat data such as size and times is not compared, so an entry whose id, mode and
                // flags all match is not reported even if it was restaged.
                if (!isSame(oldEntry, newEntry)) {
                    // A conflicted path can be reported once per stage: going from stages 1-3 to a
                    // merged stage 0 lists it four times.
                    result.add(Path.of(newEntry.getPathString()));
                }
                i++;
                j++;
            }
        }
        return result;
    }

    @NotNull
    public List<Path> getModifiedPaths(@NotNull IndexSnapshot newer, @NotNull Repository repository) {
        List<Path> result = new ArrayList<>();
        // Equal ids, including both null on an unborn branch, mean the committed content is
        // unchanged.
        if (Objects.equals(headId, newer.headId)) {
            return result;
        }
        try (TreeWalk walk = new TreeWalk(repository)) {
            // A null HEAD is walked as an empty tree, so every file of the other commit is
            // reported.
            walk.addTree(treeOf(walk, headId));
            walk.addTree(treeOf(walk, newer.headId));
            walk.setRecursive(true);
            // With recursion on, ANY_DIFF yields only files whose id or mode differs between the
            // trees, and not the directories above them.
            walk.setFilter(TreeFilter.ANY_DIFF);
            while (walk.next()) {
                result.add(Path.of(walk.getPathString()));
            }
        } catch (IOException e) {
            // Without both trees every staged state is suspect: rescan from the root.
            result.clear();
            result.add(Path.ROOT);
        }
        return result;
    }

    private static AbstractTreeIterator treeOf(TreeWalk walk, @Nullable ObjectId commitId) throws IOException {
        if (commitId == null) {
            return new EmptyTreeIterator();
        }
        // A commit that can't be parsed becomes an IOException, which getModifiedPaths answers
        // with the root.
        RevCommit commit = JGitRepository.parseCommit(walk.getObjectReader(), commitId);
        if (commit == null) {
            throw new IOException("No commit " + commitId.name());
        }
        CanonicalTreeParser parser = new CanonicalTreeParser();
        parser.reset(walk.getObjectReader(), commit.getTree());
        return parser;
    }

    private static int compare(DirCacheEntry a, DirCacheEntry b) {
        // Compares the raw path bytes unsigned, so bytes of 0x80 and above sort after ASCII and
        // "a/b" sorts before "a0" because '/' (0x2F) is below '0' (0x30); the stage breaks ties on
        // the same path.
        int order = Arrays.compareUnsigned(a.getRawPath(), b.getRawPath());
        return order != 0 ? order : Integer.compare(a.getStage(), b.getStage());
    }

    private static boolean isSame(DirCacheEntry a, DirCacheEntry b) {
        return a.getObjectId().equals(b.getObjectId()) && a.getRawMode() == b.getRawMode() && a.isAssumeValid() == b.isAssumeValid() && a.isSkipWorkTree() == b.isSkipWorkTree() && a.isIntentToAdd() == b.isIntentToAdd();
    }
}
