/*
 * Turns a path string into an absolute file that exists. A relative string is resolved against
 * base when one is given, and otherwise against the process working directory. A missing file
 * gives null and is not watched. A file that is found is passed to the watcher, if there is one,
 * and then returned together with the original string.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PathResolution {
    private PathResolution() {
    }

    @Nullable
    public static ResolvedPath resolve(@NotNull String path, @Nullable File base, @Nullable FileWatcher watcher) {
        File file = new File(path);
        if (!file.isAbsolute() && base != null) {
            file = new File(base, path);
        }
        file = file.getAbsoluteFile();
        if (!file.exists()) {
            return null;
        }
        if (watcher != null) {
            watcher.watch(file);
        }
        return new ResolvedPath(path, file);
    }

    @Nullable
    public static ResolvedPath resolve(@NotNull String path, @Nullable FileWatcher watcher) {
        return resolve(path, null, watcher);
    }
}
