package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Opens the repository of a directory (a working tree or a submodule); the caller closes it. */
public interface RepositoryProvider {
    @NotNull
    JGitRepository open(@NotNull File directory) throws ProcessException;
}
