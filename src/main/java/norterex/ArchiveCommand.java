/*
 * A file command over a directory and walk provider that also holds the git directory given to it.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ArchiveCommand extends FileCommand {
    @NotNull
    private final File gitDir;

    public ArchiveCommand(@NotNull File directory, @NotNull WalkProvider walkProvider, @NotNull File gitDir) {
        super(directory, walkProvider);
        this.gitDir = gitDir;
    }
}
