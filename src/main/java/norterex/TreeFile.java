package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A file or directory of a working tree, by its path relative to the command's directory. */
public final class TreeFile {
    @NotNull
    private final Path path;

    public TreeFile(@NotNull Path path) {
        this.path = path;
    }

    @NotNull
    public Path getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeFile other && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    @Override
    public String toString() {
        return path.getPathString();
    }
}
