package norterex;

import org.jetbrains.annotations.NotNull;

/** A repository with a working tree, with the executor to run git in it and the reporter for its progress. */
public final class WorkTreeAccess {
    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final ProcessExecutor executor;
    @NotNull
    private final ProgressReporter reporter;

    public WorkTreeAccess(@NotNull JGitRepository repository, @NotNull ProcessExecutor executor, @NotNull ProgressReporter reporter) {
        this.repository = repository;
        this.executor = executor;
        this.reporter = reporter;
    }

    @NotNull
    public JGitRepository getRepository() {
        return repository;
    }

    @NotNull
    public ProcessExecutor getExecutor() {
        return executor;
    }
}
