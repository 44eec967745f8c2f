package norterex;

import java.util.List;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs helper programs and gives the JGit file system for a repository. */
public interface BaseFileSystem {
    boolean execute(@NotNull List<String> args, @Nullable String input, @Nullable String dir, boolean utf8) throws ProcessException;

    @NotNull
    FS getFS();
}
