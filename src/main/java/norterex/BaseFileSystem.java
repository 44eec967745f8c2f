package norterex;

import java.util.List;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs helper programs and gives the JGit file system for a repository.
 */
public interface BaseFileSystem {
    /**
     * Runs the command line in dir (a path, null for the current directory) with input on its
     * standard input; true when it exits with 0. utf8 feeds the input as UTF-8 instead of the
     * platform charset.
     */
    boolean execute(@NotNull List<String> args, @Nullable String input, @Nullable String dir, boolean utf8) throws ProcessException;

    @NotNull
    FS getFS();
}
