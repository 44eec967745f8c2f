package norterex;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.jetbrains.annotations.NotNull;

/** The working tree status of a repository, read when asked. */
public final class StatusModel {
    @NotNull
    private final RepoAccess access;

    public StatusModel(@NotNull RepoAccess access) {
        this.access = access;
    }

    /** Whether the working tree and index have no changes against HEAD (untracked files aside). */
    public boolean isClean() throws ProcessException {
        try (JGitRepository repository = access.open()) {
            return !new Git(repository.getRepository()).status().call().hasUncommittedChanges();
        } catch (GitAPIException e) {
            throw new ProcessException(e);
        }
    }
}
