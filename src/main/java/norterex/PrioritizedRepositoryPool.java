package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A pool where a repository can be opened with a priority: of the unused repositories, those with the lowest priority are closed first. */
public class PrioritizedRepositoryPool extends RepositoryPool {

    /** A failure to open is unchecked (InvalidStateException). */
    @NotNull
    public JGitRepository openWithPriority(@NotNull File directory, int priority) {
        try {
            return open(directory, priority);
        } catch (ProcessException e) {
            throw new InvalidStateException(e);
        }
    }
}
