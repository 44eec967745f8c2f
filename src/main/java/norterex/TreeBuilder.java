package norterex;

import java.util.Collection;
import java.util.List;

import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilterGroup;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;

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
}
