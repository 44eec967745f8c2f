package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RebaseCommand extends LocationCommand {

    public RebaseCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /**
     * Rebases the current branch onto upstream; with onto, the commits after upstream go onto
     * onto instead.
     */
    public void rebase(@NotNull String upstream, @Nullable String onto, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (onto != null) {
            args.add("--onto");
            args.add(onto);
        }
        args.add(upstream);
        run("rebase", args, listener);
    }

    /**
     * Interactive rebase of the commits after base. The todo list git prepares is taken as it is
     * (no editor is shown), so it replays, and with autosquash squashes, the commits.
     */
    public void rebaseInteractive(@NotNull String base, boolean autosquash, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("--interactive");
        if (autosquash) {
            args.add("--autosquash");
        }
        args.add(base);
        run("rebase", args, listener);
    }

    public void continueRebase(@NotNull CommandListener listener) {
        runOption("--continue", listener);
    }

    public void skip(@NotNull CommandListener listener) {
        runOption("--skip", listener);
    }

    public void abort(@NotNull CommandListener listener) {
        runOption("--abort", listener);
    }

    private void runOption(String option, CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add(option);
        run("rebase", args, listener);
    }
}
