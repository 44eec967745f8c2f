/*
 * Keeps one JGitRepository per canonical directory with a reference count: open and acquire create
 * or reuse an entry and increment the count, and release decrements it. An entry whose count drops
 * to zero stays cached as idle, and once more than MAX_IDLE entries are idle, the lowest-priority,
 * longest-idle ones are disposed. An entry that is no longer valid is replaced on the next open
 * and is disposed either at once, if nobody holds it, or at its last release. Every method
 * touching the map or the counts is synchronized on the pool, so both change together.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Ref-counted repositories, one per directory. */
public class RepositoryPool {
    /**
     * How many repositories with no references may stay open; with 10 idle entries, trimIdle
     * closes the 2 that sort first by lowest priority, then earliest release.
     */
    public static final int MAX_IDLE = 8;

    private static final Logger LOG = LogFactory.getLogger("norterex.repositoryPool");

    /**
     * Keyed by the directory from toKey, so two paths to the same canonical directory share one
     * entry; the map keeps insertion order, which getOpenDirectories returns.
     */
    private final Map<File, JGitRepository> repositories = new LinkedHashMap<>();

    /** The repository for a working tree or git directory. */
    @NotNull
    public JGitRepository open(@NotNull File directory) throws ProcessException {
        return open(directory, 0);
    }

    /** As open, but a failure to open is unchecked (InvalidStateException). */
    @NotNull
    public JGitRepository acquire(@NotNull File directory) {
        try {
            return open(directory);
        } catch (ProcessException e) {
            throw new InvalidStateException(e);
        }
    }

    @NotNull
    protected synchronized JGitRepository open(@NotNull File directory, int priority) throws ProcessException {
        File key = toKey(directory);
        JGitRepository repository = repositories.get(key);
        if (repository == null || !repository.isValid()) {
            // The invalid entry leaves the map; if nobody holds it, it is disposed now, otherwise
            // release disposes it at its last release because it no longer matches the map's entry
            // for its directory.
            if (repository != null) {
                repositories.remove(key);
                if (repository.references == 0) {
                    repository.dispose();
                }
            }
            repository = new JGitRepository(key, JGitRepository.openRepository(key), this);
            repositories.put(key, repository);
            LOG.debug("Opened " + key);
        }
        // Priority only rises, so one open with a higher priority keeps the repository in that
        // rank, and trimIdle closes higher priorities last.
        repository.references++;
        repository.priority = Math.max(repository.priority, priority);
        return repository;
    }

    synchronized void release(@NotNull JGitRepository repository) {
        // Extra releases are logged and ignored, so the count never goes below zero.
        if (repository.references <= 0) {
            LOG.warn("Repository " + repository + " released more often than opened.");
            return;
        }
        repository.references--;
        if (repository.references == 0) {
            // nanoTime is only compared between idle entries in trimIdle, where an earlier release
            // is closed first.
            repository.lastReleased = System.nanoTime();
            if (repositories.get(repository.getDirectory()) != repository) {
                // replaced meanwhile
                repository.dispose();
            } else {
                trimIdle();
            }
        }
    }

    private void trimIdle() {
        List<JGitRepository> idle = getIdle();
        if (idle.size() <= MAX_IDLE) {
            return;
        }
        // Ascending sort puts the lowest priority first and, within a priority, the oldest
        // release; the first size minus MAX_IDLE entries are closed.
        idle.sort(Comparator.comparingInt((JGitRepository r) -> r.priority).thenComparingLong(r -> r.lastReleased));
        for (JGitRepository repository : idle.subList(0, idle.size() - MAX_IDLE)) {
            close(repository);
        }
    }

    private List<JGitRepository> getIdle() {
        List<JGitRepository> idle = new ArrayList<>();
        for (JGitRepository repository : repositories.values()) {
            if (repository.references == 0) {
                idle.add(repository);
            }
        }
        return idle;
    }

    private void close(JGitRepository repository) {
        repositories.remove(repository.getDirectory());
        repository.dispose();
        LOG.debug("Closed " + repository);
    }

    /** Closes every unused repository and logs the ones still in use. */
    public synchronized void flush() {
        for (JGitRepository repository : getIdle()) {
            close(repository);
        }
        for (JGitRepository repository : repositories.values()) {
            LOG.info("In use (" + repository.references + "x): " + repository);
        }
    }

    @NotNull
    public synchronized List<File> getOpenDirectories() {
        return new ArrayList<>(repositories.keySet());
    }

    /**
     * Falls back to the absolute path when the canonical one can't be resolved, so such a
     * directory is keyed without resolving links.
     */
    private static File toKey(File directory) {
        try {
            return directory.getCanonicalFile();
        } catch (IOException e) {
            return directory.getAbsoluteFile();
        }
    }

    @Override
    public synchronized String toString() {
        return getClass().getSimpleName() + repositories.keySet();
    }
}
