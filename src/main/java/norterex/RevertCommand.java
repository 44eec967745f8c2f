/*
 * Runs git revert on the given commits without opening an editor; with noCommit the changes go to
 * the index and working tree without a commit.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RevertCommand extends LocationCommand {

    public RevertCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void revert(@NotNull List<String> commits, boolean noCommit, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("--no-edit");
        if (noCommit) {
            args.add("--no-commit");
        }
        // The commits follow the options, in the order the caller gave.
        args.addAll(commits);
        run("revert", args, listener);
    }
}
