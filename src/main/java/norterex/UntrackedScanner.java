package norterex;

import org.jetbrains.annotations.NotNull;

/** Decides how far a scan reports untracked files. */
final class UntrackedScanner {
    private final boolean full;
    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final IndexWalk walk;
    @NotNull
    private final CancellationCheck monitor;

    UntrackedScanner(boolean full, @NotNull JGitRepository repository, @NotNull IndexWalk walk, @NotNull CancellationCheck monitor) {
        this.full = full;
        this.repository = repository;
        this.walk = walk;
        this.monitor = monitor;
    }

    /** True when ignored directories are scanned too. */
    boolean isFull() {
        return full;
    }

    /** The content of an ignored directory. */
    @NotNull
    IndexWalk.Directory list(@NotNull Path directory) {
        repository.checkOpen();
        return walk.listIgnored(directory, monitor);
    }
}
