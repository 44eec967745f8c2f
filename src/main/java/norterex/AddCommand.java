/*
 * Builds argument lists for the "add" subcommand and hands them to the inherited run methods,
 * either for given tree files with an optional force flag or for the whole tree.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddCommand extends LocationCommand {

    public AddCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void addPaths(List<TreeFile> files, boolean force, @NotNull CommandListener listener, Context context) {
        List<String> args = new ArrayList<>();
        if (force) {
            args.add("--force");
        }
        run("add", toPathArgs(files), args, listener, context);
    }

    public void addAll(@NotNull CommandListener listener, boolean update) {
        List<String> args = new ArrayList<>();
        // With update set, "--update" is passed in place of the "." path, so the two forms never
        // combine.
        if (update) {
            args.add("--update");
        } else {
            args.add(".");
        }
        run("add", args, listener);
    }
}
