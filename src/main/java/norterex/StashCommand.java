package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stashes: listed through JGit, changed with "git stash" (run by the default ProcessExecutor). */
public class StashCommand extends RepoCommand {

    public StashCommand(@NotNull JGitRepository repo) {
        super(repo);
    }

    /** Stashes the local changes of the files (all when empty) and resets them. */
    @NotNull
    public String save(@Nullable String message, @NotNull List<Path> paths, boolean includeUntracked, boolean keepIndex) {
        List<String> args = new ArrayList<>();
        args.add("stash");
        args.add("push");
        if (includeUntracked) {
            args.add("--include-untracked");
        }
        if (keepIndex) {
            args.add("--keep-index");
        }
        if (message != null) {
            args.add("--message");
            args.add(message);
        }
        if (!paths.isEmpty()) {
            args.add("--");
            for (Path path : paths) {
                args.add(path.getPathString());
            }
        }
        return git(args);
    }

    /** Applies the stash (e.g. "stash@{1}") to the working tree; pop drops it when that succeeds, restoreIndex also restores what was staged. */
    @NotNull
    public String apply(@NotNull String name, boolean pop, boolean restoreIndex) {
        List<String> args = new ArrayList<>();
        args.add("stash");
        args.add(pop ? "pop" : "apply");
        if (restoreIndex) {
            args.add("--index");
        }
        args.add(name);
        return git(args);
    }

    @NotNull
    public String drop(@NotNull String name) {
        List<String> args = new ArrayList<>();
        args.add("stash");
        args.add("drop");
        args.add(name);
        return git(args);
    }

    /** Gives the stash a new message. */
    @NotNull
    public String rename(@NotNull String name, @NotNull String message) {
        List<String> args = new ArrayList<>();
        args.add("rev-parse");
        args.add(name);
        String commit = git(args).trim();
        drop(name);
        args.clear();
        args.add("stash");
        args.add("store");
        args.add("--message");
        args.add(message);
        args.add(commit);
        return git(args);
    }

    private String git(List<String> args) {
        JGitRepository repo = getRepo();
        File directory = repo.hasWorkingTree() ? repo.getRepository().getWorkTree() : repo.getGitDir();
        try {
            return ProcessExecutor.getDefault().runGit(directory, null, args.toArray(new String[0]));
        } finally {
            repo.reset();
        }
    }
}
