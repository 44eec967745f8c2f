package norterex;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What git commands run on: a repository's walk for reads and the git command line for changes. */
public interface WalkProvider {

    @NotNull
    RepositoryWalk getWalk() throws ProcessException;

    int execute(@NotNull String command, @NotNull File directory, @Nullable Environment environment, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull InputStream stdin, boolean exec, @Nullable String progressKey, @Nullable Options options, @NotNull ExecutionListener listener, String... args);
}
