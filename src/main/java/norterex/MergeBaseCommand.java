package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Merge bases and ancestry, read through JGit. */
public class MergeBaseCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public MergeBaseCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull GitRepository repository) {
        super(location, walkProvider);
        this.repo = repo;
    }

    /** Whether ancestor is reachable from revision (a commit is its own ancestor). */
    public boolean isAncestor(@NotNull String ancestor, @NotNull String revision) {
        Repository repository = repo.getRepository();
        try (RevWalk walk = new RevWalk(repository)) {
            return walk.isMergedInto(walk.parseCommit(resolve(repository, ancestor)), walk.parseCommit(resolve(repository, revision)));
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    private static ObjectId resolve(Repository repository, String revision) throws IOException {
        ObjectId id = repository.resolve(revision);
        if (id == null) {
            throw new ProcessException("Unknown revision '" + revision + "'.");
        }
        return id;
    }
}
