/*
 * Wraps a JGit Repository to tell whether its working tree matches the index and HEAD. One factory
 * opens the repository from a directory and owns it, so close() closes it; the other wraps a
 * repository the caller keeps open. Using try-with-resources closes owned repositories and leaves
 * borrowed ones open.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.IndexDiff;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.WorkingTreeOptions;
import org.jetbrains.annotations.NotNull;

/** Compares a repository's working tree with its index and HEAD. */
public final class RepositoryWalk implements AutoCloseable {
    @NotNull
    private final Repository repository;
    /**
     * True only for instances from the File factory, which opened the repository themselves.
     */
    private final boolean ownsRepository;
    @NotNull
    private final WalkOptions options;
    @NotNull
    private final FileSystemHooks hooks;

    private RepositoryWalk(@NotNull Repository repository, boolean ownsRepository, @NotNull WalkOptions options, @NotNull FileSystemHooks hooks) {
        this.repository = repository;
        this.ownsRepository = ownsRepository;
        this.options = options;
        this.hooks = hooks;
    }

    /** Opens the repository of a working tree or git directory; close() closes it again. */
    @NotNull
    public static RepositoryWalk open(@NotNull File directory, @NotNull WalkOptions options, @NotNull FileSystemHooks hooks) throws WalkException {
        try {
            return new RepositoryWalk(JGitRepository.openRepository(directory), true, options, hooks);
        } catch (ProcessException e) {
            // A failure to open keeps its message but surfaces as WalkException.
            throw new WalkException(e.getMessage(), e);
        }
    }

    /** Walks an open repository, which close() leaves open. */
    @NotNull
    public static RepositoryWalk open(@NotNull Repository repository, @NotNull WalkOptions options, @NotNull FileSystemHooks hooks) throws WalkException {
        return new RepositoryWalk(repository, false, options, hooks);
    }

    public boolean isClean() throws WalkException {
        if (repository.isBare()) {
            // A bare repository has no working tree, so it counts as clean.
            return true;
        }
        try {
            // The iterator uses the hooks' file system and the repository's working tree options,
            // so settings such as line endings and file mode apply to the comparison.
            FileTreeIterator workTree = new FileTreeIterator(repository.getWorkTree(), hooks.getFS(), repository.getConfig().get(WorkingTreeOptions.KEY));
            IndexDiff diff = new IndexDiff(repository, Constants.HEAD, workTree);
            diff.diff();
            // Clean only when all six change sets are empty; untracked files are not checked, so
            // they don't make the tree dirty.
            return diff.getAdded().isEmpty() && diff.getChanged().isEmpty() && diff.getRemoved().isEmpty() && diff.getMissing().isEmpty() && diff.getModified().isEmpty() && diff.getConflicting().isEmpty();
        } catch (IOException e) {
            throw new WalkException("Can't compare the working tree of " + repository.getWorkTree() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        if (ownsRepository) {
            repository.close();
        }
    }
}
