/*
 * Builds the argument list for "git pull" from a rebase mode, a tag flag and an optional remote
 * and branch, then hands it to the inherited run.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PullCommand extends LocationCommand {

    public PullCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /** "git pull" from remote (its configured upstream when null), for branch when given. */
    public void pull(@Nullable String remote, @Nullable String branch, @Nullable RebaseMode mode, boolean fetchTags, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // A null mode, or any other mode, adds no flag and leaves the choice to git's
        // configuration.
        if (mode == RebaseMode.REBASE) {
            args.add("--rebase");
        } else if (mode == RebaseMode.MERGE) {
            args.add("--no-rebase");
        } else if (mode == RebaseMode.MERGE_NO_COMMIT) {
            args.add("--no-rebase");
            args.add("--no-commit");
        }
        if (fetchTags) {
            args.add("--tags");
        }
        if (remote != null) {
            args.add(remote);
            // A branch is added only after a remote, so a branch given alone is ignored. For
            // example, REBASE, tags, origin and main give [--rebase, --tags, origin, main].
            if (branch != null) {
                args.add(branch);
            }
        }
        run("pull", args, listener);
    }
}
