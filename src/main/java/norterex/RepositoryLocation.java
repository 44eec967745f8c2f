package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Where a repository lives: the directory of its working tree (or of a bare repository). */
public class RepositoryLocation {
    @NotNull
    private final File directory;

    public RepositoryLocation(@NotNull File directory) {
        this.directory = directory;
    }

    @NotNull
    public File getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return directory.getPath();
    }
}
