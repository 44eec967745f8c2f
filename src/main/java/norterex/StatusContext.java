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

    /** The context of a non-bare repository with the settings from its config. */
    @NotNull
    static StatusContext of(@NotNull JGitRepository repository) {
        return new StatusContext() {
            @NotNull
            @Override
            public JGitRepository getRepository() {
                return repository;
            }

            @NotNull
            @Override
            public StatusSettings getSettings() {
                return StatusSettings.DEFAULT;
            }

            @NotNull
            @Override
            public RepositoryDirectorySource getWorkingTree() {
                return () -> repository.getRepository().getWorkTree();
            }
        };
    }
}
