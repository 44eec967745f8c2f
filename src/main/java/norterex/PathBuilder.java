package norterex;

import org.jetbrains.annotations.NotNull;

/** Turns the raw path of a tree-walk entry into a Path. */
public interface PathBuilder {
    void setRawPath(@NotNull byte[] rawPath);

    /** The path of the entry. */
    @NotNull
    Path getPath();

    /** The path of the entry when it is a directory (the same path). */
    @NotNull
    Path getDirectoryPath();
}
