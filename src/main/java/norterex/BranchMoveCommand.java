/*
 * Renames a branch through the "branch" subcommand with "-M", passing the old name and then the
 * new name.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BranchMoveCommand extends FileCommand {

    public BranchMoveCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }

    public void moveBranch(String oldName, String newName, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("-M");
        args.add(oldName);
        args.add(newName);
        run("branch", args, listener);
    }
}
