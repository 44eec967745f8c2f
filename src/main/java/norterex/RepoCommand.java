/*
 * Base for commands that hold one JGit repository, given at construction and exposed by getRepo,
 * plus a shared logger for subclasses.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** A command that reads a repository through JGit. */
public abstract class RepoCommand {
    protected static final Logger LOG = LogFactory.getLogger("norterex.command");

    @NotNull
    private final JGitRepository repo;

    protected RepoCommand(@NotNull JGitRepository repo) {
        this.repo = repo;
    }

    @NotNull
    public JGitRepository getRepo() {
        return repo;
    }
}
