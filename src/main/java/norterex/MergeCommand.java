/*
 * Builds the option list for git merge from the flags and hands it, with the listener, to
 * LocationCommand.run.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeCommand extends LocationCommand {

    public MergeCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /** Merges revision into the current branch. */
    public void merge(@NotNull String revision, boolean fastForwardOnly, boolean noFastForward, boolean noCommit, @Nullable String message, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // fastForwardOnly takes precedence over noFastForward. For example, (true, true, false,
        // null) yields --ff-only --no-edit followed by the revision.
        if (fastForwardOnly) {
            args.add("--ff-only");
        } else if (noFastForward) {
            args.add("--no-ff");
        }
        if (noCommit) {
            args.add("--no-commit");
        }
        // Without a message, --no-edit makes git use its default merge message instead of opening
        // an editor.
        if (message != null) {
            args.add("-m");
            args.add(message);
        } else {
            args.add("--no-edit");
        }
        // The revision goes after all options.
        args.add(revision);
        run("merge", args, listener);
    }
}
