/*
 * Builds the git rm options and runs the command on the given files through LocationCommand's run,
 * reporting to the listener.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RmCommand extends LocationCommand {

    public RmCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void remove(@NotNull List<TreeFile> files, boolean cached, boolean force, @NotNull CommandListener listener, Context context) {
        List<String> args = new ArrayList<>();
        // -r lets directory paths be removed together with their contents.
        args.add("-r");
        if (cached) {
            // --cached only removes from the index and leaves working-tree files in place.
            args.add("--cached");
        }
        if (force) {
            args.add("--force");
        }
        run("rm", toPathArgs(files), args, listener, context);
    }
}
