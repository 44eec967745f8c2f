package norterex;

import org.jetbrains.annotations.NotNull;

/** What RepositoryStatus reads: the repository, its settings and its working tree. */
public interface StatusContext {
    @NotNull
    JGitRepository getRepository();

    @NotNull
    StatusSettings getSettings();

    @NotNull
    RepositoryDirectorySource getWorkingTree();
}
