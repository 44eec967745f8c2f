package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CleanCommand extends LocationCommand {

    public CleanCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void clean(@NotNull List<TreeFile> files, boolean directories, boolean ignored, @NotNull CommandListener listener, Context context) {
        List<String> args = new ArrayList<>();
        args.add("--force");
        if (directories) {
            args.add("-d");
        }
        if (ignored) {
            args.add("-x");
        }
        run("clean", toPathArgs(files), args, listener, context);
    }
}
