package norterex;

import org.jetbrains.annotations.NotNull;

/** What a scanner reads from: the repository, the executor of its git commands and the walk options. */
public final class ScanSource {
    private final JGitRepository repository;
    private final ProcessExecutor executor;
    private final ScanOptions options;

    public ScanSource(@NotNull JGitRepository repository, @NotNull ProcessExecutor executor, @NotNull ScanOptions options) {
        this.repository = repository;
        this.executor = executor;
        this.options = options;
    }

    @NotNull
    public JGitRepository getRepository() {
        return repository;
    }

    @NotNull
    public ScanOptions getOptions() {
        return options;
    }
}
