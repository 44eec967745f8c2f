/*
 * Reads commit history by walking commits with a RevWalk and reads reflogs with a ReflogReader.
 * Any IOException from JGit is rethrown as a ProcessException, so callers handle a single
 * exception type.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jgit.diff.DiffConfig;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ReflogEntry;
import org.eclipse.jgit.lib.ReflogReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.FollowFilter;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.revwalk.filter.MessageRevFilter;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Commit history and reflogs, read through JGit. */
public class LogCommand extends RepoCommand {
    public LogCommand(@NotNull JGitRepository repo, @NotNull PathResolver resolver) {
        super(repo);
    }

    /**
     * Walks back from the given revisions, or from HEAD when none are given, optionally keeping
     * only commits that touch the path and whose message matches search; stops after maxCount
     * commits unless maxCount is 0 or less.
     */
    @NotNull
    public List<RevCommit> getCommits(@NotNull Collection<String> revisions, @Nullable Path path, @Nullable String search, int maxCount) {
        Repository repository = getRepo().getRepository();
        List<RevCommit> commits = new ArrayList<>();
        try (RevWalk walk = new RevWalk(repository)) {
            boolean started = false;
            // An empty collection falls back to HEAD, so the loop always runs at least once.
            for (String revision : revisions.isEmpty() ? List.of(Constants.HEAD) : revisions) {
                ObjectId id = repository.resolve(revision);
                if (id != null) {
                    walk.markStart(walk.parseCommit(id));
                    started = true;
                } else if (!revisions.isEmpty()) {
                    throw new ProcessException("Unknown revision '" + revision + "'.");
                }
            }
            // When no revision marked a start point, iterating the walk would yield nothing, so
            // the empty list is returned early.
            if (!started) {
                // no commit yet
                return commits;
            }
            // A null path or the root path applies no filter, so every commit is kept.
            if (path != null && !path.isRoot()) {
                // A path that is a file in the work tree is followed across renames using the
                // repository's diff config; otherwise the path filter, combined with ANY_DIFF,
                // keeps only commits that change something at or under the path.
                walk.setTreeFilter(!repository.isBare() && new File(repository.getWorkTree(), path.getPathString()).isFile()
                        ? FollowFilter.create(path.getPathString(), repository.getConfig().get(DiffConfig.KEY))
                        : AndTreeFilter.create(PathFilter.create(path.getPathString()), TreeFilter.ANY_DIFF));
            }
            // A null or empty search sets RevFilter.ALL, which replaces any earlier message filter
            // on this walk.
            if (search != null && !search.isEmpty()) {
                walk.setRevFilter(MessageRevFilter.create(search));
            } else {
                walk.setRevFilter(RevFilter.ALL);
            }
            for (RevCommit commit : walk) {
                commits.add(commit);
                // With maxCount 50, the 50th commit added ends the loop; with 0 or a negative
                // value, only the walk's own end stops it.
                if (maxCount > 0 && commits.size() >= maxCount) {
                    break;
                }
            }
            return commits;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    /** The reflog of ref (e.g. "HEAD", "refs/heads/main"), newest first, at most maxCount (all when 0 or less); empty when there is none. */
    @NotNull
    public List<ReflogEntry> getReflog(@NotNull String ref, int maxCount) {
        try {
            ReflogReader reader = getRepo().getRepository().getReflogReader(ref);
            // A ref with no reflog yields an empty, modifiable list rather than null.
            if (reader == null) {
                return new ArrayList<>();
            }
            List<ReflogEntry> entries = maxCount > 0 ? reader.getReverseEntries(maxCount) : reader.getReverseEntries();
            // The entries are copied into a new ArrayList, so the caller owns the returned list.
            return new ArrayList<>(entries);
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }
}
