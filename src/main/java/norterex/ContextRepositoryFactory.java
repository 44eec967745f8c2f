/*
 * Creates GitRepository instances that share one environment and progress reporter. It passes
 * itself as their factory and a priority of 0, so the pool's plain open path is used.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class ContextRepositoryFactory implements RepositoryFactory {

    private final RepositoryEnvironment context;
    private final ProgressReporter reporter;

    public ContextRepositoryFactory(RepositoryEnvironment context, ProgressReporter reporter) {
        this.context = context;
        this.reporter = reporter;
    }

    @NotNull
    @Override
    public GitRepository create(@NotNull RepositoryLocation location) {
        return new GitRepository(location, context, this, reporter, 0);
    }
}
