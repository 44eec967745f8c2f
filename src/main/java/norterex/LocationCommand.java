package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A git command that runs in the working tree of a repository location and may take paths. */
public abstract class LocationCommand extends FileCommand {
    @NotNull
    private final RepositoryLocation location;

    protected LocationCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location.getDirectory(), walkProvider);
        this.location = location;
    }

    /** The files' paths relative to the location, as git takes them. */
    @NotNull
    protected List<String> toPathArgs(@NotNull List<TreeFile> files) {
        List<String> paths = new ArrayList<>(files.size());
        for (TreeFile file : files) {
            paths.add(file.getPath().isRoot() ? "." : file.getPath().getPathString());
        }
        return paths;
    }

    /** Runs "git cmd args… -- paths…": the options go ahead of the paths. */
    protected void run(@NotNull String cmd, @NotNull List<String> paths, @NotNull List<String> args, @NotNull CommandListener listener, @Nullable Context context) throws ProcessException {
        execute(cmd, args, paths, listener, true, context, null);
    }
}
