/*
 * Runs the "branch" subcommand, either to create a branch from an optional start point or to set
 * or clear its upstream. Flags are added first, then the branch name, then the start point, which
 * is the order the command line reads them in.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchCreateCommand extends FileCommand {

    public BranchCreateCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }

    public void createBranch(@NotNull BranchRef branch, StartPoint startPoint, boolean force, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (force) {
            args.add("-f");
        }
        // "--no-track" is always passed, so creation itself never sets an upstream; setUpstream is
        // the separate call for that.
        args.add("--no-track");
        args.add(branch.getName());
        // With a null start point only the branch name follows the flags.
        if (startPoint != null) {
            args.add(startPoint.getRef());
        }
        run("branch", args, listener);
    }

    /**
     * Makes upstream the branch's tracked branch; a null upstream stops the tracking.
     */
    public void setUpstream(@NotNull BranchRef branch, @Nullable BranchRef upstream, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // The upstream goes in by its full name, while the branch being changed is named by its
        // short name.
        args.add(upstream != null ? "--set-upstream-to=" + upstream.getFullName() : "--unset-upstream");
        args.add(branch.getName());
        run("branch", args, listener);
    }
}
