package norterex;

import org.jetbrains.annotations.NotNull;

/** Identity of a work-tree entry: its path relative to the working tree. */
public final class EntryId {
    @NotNull
    private final Path path;

    public EntryId(@NotNull Path path) {
        this.path = path;
    }

    @NotNull
    public Path getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof EntryId && path.equals(((EntryId) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
