package norterex;

import java.io.File;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Watches the files git changes when a repository changes (index, HEAD, packed refs, config): hasChanged() tells whether any did since the last reset(). */
public final class RepositoryMonitor {
    @NotNull
    private final FileWatcher watcher = new FileWatcher();
    @NotNull
    private final Repository repository;
    @NotNull
    private final MonitorMode mode;
    @Nullable
    private final StatusListener listener;

    private RepositoryMonitor(@NotNull Repository repository, @NotNull MonitorMode mode, @Nullable StatusListener listener) {
        this.repository = repository;
        this.mode = mode;
        this.listener = listener;
    }

    @NotNull
    public static RepositoryMonitor create(@NotNull Repository repository, @NotNull MonitorMode mode, @Nullable StatusListener listener) {
        RepositoryMonitor monitor = new RepositoryMonitor(repository, mode, listener);
        monitor.reset();
        return monitor;
    }

    /** Starts watching afresh from the current state of the files. */
    public synchronized void reset() {
        watcher.clear();
        if (mode == MonitorMode.OFF) {
            return;
        }
        File gitDir = repository.getDirectory();
        if (!repository.isBare()) {
            watcher.watch(repository.getIndexFile());
        }
        watcher.watch(new File(gitDir, Constants.HEAD));
        watcher.watch(new File(gitDir, Constants.PACKED_REFS));
        watcher.watch(new File(gitDir, Constants.CONFIG));
    }
}
