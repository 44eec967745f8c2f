package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TempFiles {
    private static final Logger LOG = LogFactory.getLogger("norterex.files");

    /** A new empty file in dir (the system's temp directory when null). */
    @NotNull
    public static File createTempFile(@NotNull String prefix, @Nullable String suffix, @Nullable File dir) throws IOException {
        return File.createTempFile(prefix, suffix, dir);
    }

    /** Deletes the file if it exists; a failure is only logged. */
    public static void delete(@Nullable File file) {
        if (file == null) {
            return;
        }
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            LOG.warn("Can't delete " + file + ": " + e.getMessage());
        }
    }
}
