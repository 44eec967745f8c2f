package norterex;

import org.jetbrains.annotations.NotNull;

/** Which parts of a repository a scan pass refreshed; paths are relative to the repository. */
public interface Filter {
    /** The directory's own entries were refreshed. */
    boolean coversDirectory(@NotNull Path directory);

    /** Something below the directory was refreshed. */
    boolean coversDescendants(@NotNull Path directory);

    boolean coversFile(@NotNull Path file);
}
