package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows commits and file contents; contents are read through JGit. */
public class ShowCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public ShowCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo) {
        super(location, walkProvider);
        this.repo = repo;
    }

    /** The content of path as of revision, or null when the path isn't there. */
    @Nullable
    public byte[] getContent(@NotNull String revision, @NotNull Path path) {
        Repository repository = repo.getRepository();
        try (RevWalk walk = new RevWalk(repository)) {
            ObjectId id = repository.resolve(revision);
            if (id == null) {
                throw new ProcessException("Unknown revision '" + revision + "'.");
            }
            try (TreeWalk treeWalk = TreeWalk.forPath(repository, path.getPathString(), walk.parseCommit(id).getTree())) {
                return treeWalk != null ? repository.open(treeWalk.getObjectId(0)).getBytes() : null;
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    @NotNull
    public String show(@NotNull String revision, boolean statOnly) {
        List<String> args = new ArrayList<>();
        args.add("--no-color");
        args.add(statOnly ? "--stat" : "--no-ext-diff");
        args.add(revision);
        return runForOutput("show", args);
    }
}
