/*
 * Wraps a repository together with a process executor, which it keeps for running git.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Clones a repository with "git clone". */
public class CloneCommand extends RepoCommand {
    @NotNull
    private final ProcessExecutor executor;

    public CloneCommand(@NotNull JGitRepository repo, @NotNull ProcessExecutor executor) {
        super(repo);
        this.executor = executor;
    }
}
