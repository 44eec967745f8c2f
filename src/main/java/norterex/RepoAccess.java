package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Access to one repository by its working tree: JGit for reading. */
public final class RepoAccess {
    @NotNull
    private final File workTree;

    public RepoAccess(@NotNull File workTree) {
        this.workTree = workTree;
    }

    @NotNull
    public File getWorkTree() {
        return workTree;
    }

    /** Opens the repository; the caller closes it. */
    @NotNull
    public JGitRepository open() throws ProcessException {
        return JGitRepository.open(workTree);
    }
}
