/*
 * Static helpers for Path: listing a path together with its ancestors, turning a directory under a
 * root folder into a relative Path, and normalizing a path while passing null through.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameUtil {

    /** The path itself, then each parent up to and including the root. */
    @NotNull
    public static List<Path> getPathAndAncestors(@NotNull Path path) {
        List<Path> result = new ArrayList<>();
        // The loop stops after adding the path whose getParent is null. For a/b it adds a/b, then
        // a, then that top path.
        for (Path current = path; current != null; current = current.getParent()) {
            result.add(current);
        }
        return result;
    }

    @NotNull
    public static List<Path> selfAndParents(@NotNull Path path) {
        return getPathAndAncestors(path);
    }

    /** The path of directory below root, or null when it does not lie within root. */
    @Nullable
    public static Path getRelativePath(@NotNull File root, @NotNull File directory) throws IOException {
        // Canonical files resolve ".." and symbolic links, so startsWith compares the real
        // locations. Resolving them can throw IOException.
        java.nio.file.Path base = root.getCanonicalFile().toPath();
        java.nio.file.Path target = directory.getCanonicalFile().toPath();
        if (!target.startsWith(base)) {
            return null;
        }
        List<String> segments = new ArrayList<>();
        for (java.nio.file.Path segment : base.relativize(target)) {
            // When directory equals root, relativize yields one empty name. Skipping it gives a
            // Path with no segments.
            if (!segment.toString().isEmpty()) {
                segments.add(segment.toString());
            }
        }
        return Path.fromSegments(segments.toArray(new String[0]));
    }

    @Nullable
    public static Path normalize(@Nullable Path path) {
        return path != null ? path.normalized() : null;
    }
}
