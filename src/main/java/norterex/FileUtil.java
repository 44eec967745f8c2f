/*
 * Static helpers over java.io.File and java.nio: canonical-path checks that absorb IOException, a
 * search for the deepest common ancestor of two files, and thin wrappers for reading bytes, sorted
 * listing and the execute permission.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtil {

    /** True when the file is absolute and equal to its canonical form. */
    public static boolean isCanonical(@NotNull File file) {
        try {
            // A relative file returns false before the disk is consulted, and an IOException also
            // gives false.
            return file.isAbsolute() && file.equals(file.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /** The canonical file, or the absolute one when it can't be determined (logged). */
    @NotNull
    public static File getCanonicalFile(@NotNull File file, @Nullable Logger log) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            if (log != null) {
                log.warn(e.getMessage(), e);
            }
            // The fallback is only absolute, so ".." segments and links are left unresolved.
            return file.getAbsoluteFile();
        }
    }

    /**
     * Walks the first file's ancestors from itself upward and, for each one, scans all of the
     * second file's ancestors. For example, /x/y/z and /x/w give /x. The paths are compared by
     * File.equals without resolving "..". The result is null when no ancestor is shared, such as
     * files on two Windows drives.
     */
    @Nullable
    public static File findRoot(@NotNull File first, @NotNull File second) {
        File a = first.getAbsoluteFile();
        File b = second.getAbsoluteFile();
        for (File root = a; root != null; root = root.getParentFile()) {
            for (File candidate = b; candidate != null; candidate = candidate.getParentFile()) {
                if (candidate.equals(root)) {
                    return root;
                }
            }
        }
        return null;
    }

    @NotNull
    public static byte[] readBytes(@NotNull File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The directory's entries sorted by name; empty when it is no directory. */
    @NotNull
    public static List<File> listFiles(@NotNull File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        // File.compareTo compares whole path names, and on Windows it ignores case.
        Arrays.sort(files);
        // The returned list is mutable and belongs to the caller.
        return new ArrayList<>(Arrays.asList(files));
    }

    public static boolean setExecutable(@NotNull File file, boolean executable) {
        // ownerOnly false sets the bit for everyone; the result is false when the change fails.
        return file.setExecutable(executable, false);
    }

    public static boolean isExecutable(@NotNull File file) {
        return Files.isExecutable(file.toPath());
    }
}
