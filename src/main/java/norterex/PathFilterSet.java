/*
 * Answers selection queries over a list of scoped names by scanning the whole list for each call.
 * Before comparing, both the queried path and each stored path are turned into a key. With
 * ignoreCase the key is the path string lowercased in the root locale and parsed again, so A/B
 * matches a/b. Otherwise the key is the path itself.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A path selection made of scoped names; with ignoreCase, names compare case-insensitively (core.ignorecase). */
public class PathFilterSet implements ScanRoot {
    private final List<ScopedName> names;
    private final boolean ignoreCase;

    public PathFilterSet(@NotNull Collection<ScopedName> names, boolean ignoreCase) {
        // Copied, so later changes to the caller's collection do not affect this set.
        this.names = new ArrayList<>(names);
        this.ignoreCase = ignoreCase;
    }

    @Override
    public boolean matchesAll() {
        for (ScopedName name : names) {
            // Only a recursive entry at the root covers everything. A non-recursive root entry
            // does not.
            if (name.getPath().isRoot() && name.isRecursive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(@NotNull Path path) {
        return findEntry(path, true) != null;
    }

    @Override
    public boolean containsRecursive(@NotNull Path path) {
        Path key = key(path);
        for (ScopedName name : names) {
            // Non-recursive entries are skipped. A recursive entry matches its own path and
            // everything below it, because isAncestorOf includes equality.
            if (name.isRecursive() && key(name.getPath()).isAncestorOf(key)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public ScopedName findEntry(@NotNull Path path, boolean exact) {
        Path key = key(path);
        for (ScopedName name : names) {
            Path nameKey = key(name.getPath());
            // In exact mode the keys must be equal. Otherwise any entry at or below the path
            // matches. In both modes the first match in list order is returned.
            if (exact ? nameKey.equals(key) : key.isAncestorOf(nameKey)) {
                return name;
            }
        }
        return null;
    }

    private Path key(Path path) {
        // Lowercasing the whole string and parsing it again folds the case of every segment at
        // once.
        return ignoreCase ? Path.of(path.getPathString().toLowerCase(Locale.ROOT)) : path;
    }

    @Override
    public String toString() {
        return names + (ignoreCase ? " (ignore case)" : "");
    }
}
