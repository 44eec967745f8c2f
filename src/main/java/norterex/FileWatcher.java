/*
 * Stores a stamp for each watched file, made of its last-modified time and its length (-1 when
 * missing), in insertion order. getChangedFiles restamps every file, reports those whose stamp
 * differs and saves the new stamp, so each change is reported once. Every method is synchronized
 * on the watcher.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Remembers files with their modification time and size, and tells which of them changed since. */
public final class FileWatcher {
    private final Map<File, long[]> watched = new LinkedHashMap<>();

    public FileWatcher() {
    }

    public synchronized void watch(@NotNull File file) {
        // Watching a file again replaces its stamp, so changes before that point are forgotten.
        watched.put(file, stamp(file));
    }

    @NotNull
    public synchronized List<File> getChangedFiles() {
        List<File> changed = new ArrayList<>();
        for (Map.Entry<File, long[]> entry : watched.entrySet()) {
            long[] now = stamp(entry.getKey());
            // Deleting a file changes its stamp to lastModified 0 and length -1, so it is reported
            // once. A missing file that is watched and created later is reported the same way.
            if (now[0] != entry.getValue()[0] || now[1] != entry.getValue()[1]) {
                changed.add(entry.getKey());
                entry.setValue(now);
            }
        }
        return changed;
    }

    public synchronized void clear() {
        watched.clear();
    }

    private static long[] stamp(File file) {
        return new long[] {file.lastModified(), file.exists() ? file.length() : -1};
    }
}
