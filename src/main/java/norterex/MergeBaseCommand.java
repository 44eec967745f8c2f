/*
 * Keeps a JGit repository beside the location and walk provider passed to LocationCommand, and
 * resolves revision strings to object ids.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/** Merge bases and ancestry, read through JGit. */
public class MergeBaseCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public MergeBaseCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull GitRepository repository) {
        super(location, walkProvider);
        this.repo = repo;
    }

    /**
     * Resolves the revision through Repository.resolve. A revision that resolves to null raises
     * ProcessException with its name in the message, so callers never get a null id back.
     */
    private static ObjectId resolve(Repository repository, String revision) throws IOException {
        ObjectId id = repository.resolve(revision);
        if (id == null) {
            throw new ProcessException("Unknown revision '" + revision + "'.");
        }
        return id;
    }
}
