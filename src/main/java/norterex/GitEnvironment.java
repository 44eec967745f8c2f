package norterex;

import org.jetbrains.annotations.NotNull;

/** The environment of a working-tree model: the session's executor (whose file system the scans use) and the settings of the status scans. */
public class GitEnvironment implements ScanEnvironment {
    @NotNull
    private final RepositoryEnvironment environment;
    @NotNull
    private final StatusSettings settings;

    public GitEnvironment(@NotNull RepositoryEnvironment environment) {
        this(environment, StatusSettings.DEFAULT);
    }

    public GitEnvironment(@NotNull RepositoryEnvironment environment, @NotNull StatusSettings settings) {
        this.environment = environment;
        this.settings = settings;
    }

    @NotNull
    public ProcessExecutor getRuntime() {
        return environment.getExecutor();
    }

    @NotNull
    public RepositoryEnvironment getEnvironment() {
        return environment;
    }

    @NotNull
    @Override
    public StatusSettings getSettings() {
        return settings;
    }
}
