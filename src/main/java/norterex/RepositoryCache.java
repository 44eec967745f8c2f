/*
 * Maps each working tree, by canonical path, to one lazily created Entry whose RepositoryData keys
 * its preferences by that path. Both get methods are synchronized, so concurrent callers share one
 * Entry per directory.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Per-repository data, one entry per working tree directory. */
public final class RepositoryCache {
    private final Map<String, Entry> entries = new HashMap<>();

    /** The entry of the repository the refresher works on. */
    @NotNull
    public synchronized Entry get(@NotNull IndexRefresher handle) {
        return get(handle.getDirectory());
    }

    @NotNull
    public synchronized Entry get(@NotNull File directory) {
        // The canonical path lets different spellings of one directory, such as a relative path or
        // one through a symlink, share an entry; when it fails, the absolute path is used.
        String path;
        try {
            path = directory.getCanonicalPath();
        }
        catch (IOException e) {
            path = directory.getAbsolutePath();
        }
        return entries.computeIfAbsent(path, Entry::new);
    }

    public static final class Entry {
        @NotNull
        private final RepositoryData data;

        Entry(@NotNull String directory) {
            data = new RepositoryData(directory);
        }

        @NotNull
        public RepositoryData getData() {
            return data;
        }
    }
}
