package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Something opened for a directory: a repository's working tree, or its git directory when it has none. */
public interface RepositoryDirectorySource {
    @NotNull
    File getDirectory();
}
