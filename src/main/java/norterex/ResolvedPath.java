package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A path string and the existing file it names. */
public final class ResolvedPath {
    @NotNull
    private final String path;
    @NotNull
    private final File file;

    public ResolvedPath(@NotNull String path, @NotNull File file) {
        this.path = path;
        this.file = file;
    }
}
