package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilterGroup;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Walks the history of paths of a repository, newest first, the way git simplifies it: a commit that leaves the paths as one of its parents has them is passed over in favour of that parent; the other commits change the paths. */
public final class TreeBuilder {
    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final TreeFilter filter;

    public TreeBuilder(@NotNull JGitRepository repository, @NotNull Collection<String> paths) {
        this.repository = repository;
        this.filter = paths.isEmpty() ? TreeFilter.ANY_DIFF : AndTreeFilter.create(PathFilterGroup.createFromStrings(paths), TreeFilter.ANY_DIFF);
    }

    @NotNull
    static Result createResult(@NotNull TreeBuilder owner, @NotNull OrderedNode node, @NotNull List items) {
        @SuppressWarnings("unchecked")
        List<OrderedNode> parents = (List<OrderedNode>) items;
        return new Result(node, parents);
    }

    private void walk(@NotNull AnyObjectId start, @NotNull NodeCreator creator, @NotNull EntryCollector collector, @NotNull Options options) throws ProcessException {
        Repository repo = repository.getRepository();
        try (RevWalk walk = new RevWalk(repo) {
            @Override
            protected RevCommit createCommit(AnyObjectId id) {
                return (RevCommit) creator.create(id);
            }
        }) {
            walk.sort(RevSort.TOPO);
            walk.markStart(walk.parseCommit(start));
            for (RevCommit commit : walk) {
                if (options.isCancelled()) {
                    throw new OperationCancelledException();
                }
                List<RevCommit> parents = new ArrayList<>(Arrays.asList(commit.getParents()));
                String[][] paths = null;
                boolean recurse = true;
                for (RevCommit parent : parents) {
                    walk.parseHeaders(parent);
                    String[][] changes = changes(repo, parent, commit);
                    if (changes.length == 0) {
                        // the same as this parent: follow it alone
                        parents = Collections.singletonList(parent);
                        paths = changes;
                        recurse = false;
                        break;
                    }
                    if (paths == null) {
                        paths = changes;
                    }
                }
                if (paths == null) {
                    paths = changes(repo, null, commit);
                    recurse = paths.length > 0;
                }
                if (!collector.collect(commit, paths, parents, recurse)) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    /** The changed paths between the parent (none: an empty tree) and the commit. */
    @NotNull
    private String[][] changes(@NotNull Repository repo, @Nullable RevCommit parent, @NotNull RevCommit commit) throws IOException {
        try (TreeWalk treeWalk = new TreeWalk(repo)) {
            treeWalk.setRecursive(true);
            treeWalk.setFilter(filter);
            if (parent != null) {
                treeWalk.addTree(parent.getTree());
            } else {
                treeWalk.addTree(new EmptyTreeIterator());
            }
            treeWalk.addTree(commit.getTree());
            List<DiffEntry> entries = DiffEntry.scan(treeWalk);
            String[][] paths = new String[entries.size()][];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = new String[] {entries.get(i).getOldPath(), entries.get(i).getNewPath()};
            }
            return paths;
        }
    }
}
