package norterex;

import org.jetbrains.annotations.NotNull;

public final class EntryFactory {

    /** The entry of a file a commit changed: its path from the path segments. */
    @NotNull
    public static Path create(@NotNull String[] path) {
        return Path.fromSegments(path);
    }
}
