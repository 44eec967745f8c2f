package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CleanCommand extends LocationCommand {

    public CleanCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /** Deletes the given untracked and ignored files from the working tree. */
    public void clean(@NotNull List<TreeFile> files, @NotNull CommandListener listener, Context context) {
        run("clean", toPathArgs(files), List.of("-f", "-x"), listener, context);
    }
}
