package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RebaseCommand extends LocationCommand {

    public RebaseCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void rebase(@NotNull String upstream, @Nullable String onto, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // With onto, git replays the commits after upstream onto onto. For example, onto main and
        // upstream base give rebase --onto main base.
        if (onto != null) {
            args.add("--onto");
            args.add(onto);
        }
        args.add(upstream);
        run("rebase", args, listener);
    }

    /** Checks out branch and rebases it onto upstream. */
    public void rebaseBranch(@NotNull String upstream, @NotNull String branch, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // With a branch argument, git checks that branch out first, so HEAD ends up on it.
        args.add(upstream);
        args.add(branch);
        run("rebase", args, listener);
    }

    public void rebaseInteractive(@Nullable String base, @NotNull List<String> todo, @NotNull CommandListener listener) {
        File todoFile;
        try {
            todoFile = File.createTempFile("norterex-todo", ".txt");
            Files.write(todoFile.toPath(), todo, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A write failure is rethrown as ProcessException before git is started.
            throw new ProcessException("Can't write the rebase todo list: " + e.getMessage(), e);
        }
        try {
            List<String> args = new ArrayList<>();
            args.add("--interactive");
            args.add("--no-autosquash");
            args.add(base != null ? base : "--root");
            String editor = "cp '" + todoFile.getAbsolutePath().replace("'", "'\\''") + "'";
            execute("rebase", args, List.of(), listener, true, null, Environment.NONE.with("GIT_SEQUENCE_EDITOR", editor));
        } finally {
            // The temporary file is deleted whether execute returns or throws.
            todoFile.delete();
        }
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

    /**
     * The continue, skip and abort steps all run as rebase plus their single option.
     */
    private void runOption(String option, CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add(option);
        run("rebase", args, listener);
    }
}
