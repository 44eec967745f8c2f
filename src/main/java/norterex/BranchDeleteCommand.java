/*
 * Deletes a branch with the "branch" subcommand, always passing "-D" so the deletion is forced.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BranchDeleteCommand extends FileCommand {

    public BranchDeleteCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }

    public void deleteBranch(@NotNull BranchRef branch, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("-D");
        // A branch for which isRemote(false) holds also gets "-r", so the name is read as a remote
        // branch.
        if (branch.isRemote(false)) {
            args.add("-r");
        }
        args.add(branch.getName());
        run("branch", args, listener);
    }
}
