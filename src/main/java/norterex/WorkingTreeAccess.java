package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Opens the repositories of one working tree and of its submodules, outside any pool; relative directories are taken below the working tree. */
public class WorkingTreeAccess implements RepositoryProvider {
    @NotNull
    private final File workTree;

    public WorkingTreeAccess(@NotNull File workTree) {
        this.workTree = workTree;
    }

    @NotNull
    @Override
    public JGitRepository open(@NotNull File directory) throws ProcessException {
        return JGitRepository.open(directory.isAbsolute() ? directory : new File(workTree, directory.getPath()));
    }
}
