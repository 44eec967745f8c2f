/*
 * Runs git cherry-pick for a list of commits after inspecting them through JGit, then resets the
 * path resolver.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

public class CherryPickCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;
    @NotNull
    private final PathResolver resolver;

    public CherryPickCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull PathResolver resolver) {
        super(location, walkProvider);
        this.repo = repo;
        this.resolver = resolver;
    }

    public void cherryPick(@NotNull List<String> commits, boolean noCommit, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (noCommit) {
            args.add("--no-commit");
        }
        // Git needs a mainline to pick a merge commit; this option covers the whole run and takes
        // each commit's first parent as its base.
        if (containsMerge(commits)) {
            args.add("--mainline");
            args.add("1");
        }
        args.addAll(commits);
        run("cherry-pick", args, listener);
        resolver.reset();
    }

    /**
     * Returns true as soon as one commit has more than one parent; names that do not resolve are
     * skipped, and read failures become ProcessException.
     */
    private boolean containsMerge(List<String> commits) {
        Repository repository = repo.getRepository();
        try (RevWalk walk = new RevWalk(repository)) {
            for (String commit : commits) {
                ObjectId id = repository.resolve(commit);
                if (id != null && walk.parseCommit(id).getParentCount() > 1) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }
}
