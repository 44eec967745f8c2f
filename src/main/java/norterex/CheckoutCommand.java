/*
 * Turns check-out requests into argument lists for git checkout, which LocationCommand runs.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckoutCommand extends LocationCommand {

    public CheckoutCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /** Switches to a branch, or detaches HEAD at a commit or tag; force discards local changes. */
    public void checkout(@NotNull String revision, boolean force, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (force) {
            args.add("--force");
        }
        args.add(revision);
        run("checkout", args, listener);
    }

    public void checkoutNewBranch(@NotNull String branch, @Nullable String startPoint, boolean track, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // For example, checkoutNewBranch("fix", "origin/main", true) gives checkout -b fix --track
        // origin/main; without a start point, git starts the new branch at HEAD.
        args.add("-b");
        args.add(branch);
        args.add(track ? "--track" : "--no-track");
        if (startPoint != null) {
            args.add(startPoint);
        }
        run("checkout", args, listener);
    }

    public void checkoutFiles(@NotNull List<TreeFile> files, @Nullable String revision, @NotNull CommandListener listener, Context context) {
        List<String> args = new ArrayList<>();
        // With no revision, git restores the files from the index, which discards their unstaged
        // changes; a revision takes the files from that commit instead.
        if (revision != null) {
            args.add(revision);
        }
        run("checkout", toPathArgs(files), args, listener, context);
    }
}
