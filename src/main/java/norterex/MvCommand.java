/*
 * Moves or renames a path in the repository by running "git mv" through LocationCommand.run, which
 * reports the outcome to the given listener.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MvCommand extends LocationCommand {

    public MvCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void move(@NotNull Path source, @NotNull Path target, boolean force, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (force) {
            args.add("--force");
        }
        // "--" ends the options, so a path starting with a dash is taken as a path and not a flag;
        // this is why --force has to be added before it.
        args.add("--");
        args.add(source.getPathString());
        args.add(target.getPathString());
        run("mv", args, listener);
    }
}
