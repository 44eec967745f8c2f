/*
 * Holds the executor, directory, pool and walk options that GitRepository reads in its
 * constructor. Only the executor is exposed through EnvironmentSource.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class RepositoryEnvironment implements EnvironmentSource {
    private final ProcessExecutor executor;
    /**
     * GitRepository keeps this as gitDir and passes it to the push and archive commands.
     */
    private final File directory;
    private final RepositoryPool pool;
    private final WalkOptions options;

    public RepositoryEnvironment(@NotNull ProcessExecutor executor, @NotNull File directory, @NotNull RepositoryPool pool, @NotNull WalkOptions options) {
        this.executor = executor;
        this.directory = directory;
        this.pool = pool;
        this.options = options;
    }

    @Override
    public @NotNull ProcessExecutor getExecutor() {
        return executor;
    }

    public File getDirectory() {
        return directory;
    }

    public RepositoryPool getPool() {
        return pool;
    }

    public WalkOptions getOptions() {
        return options;
    }
}
