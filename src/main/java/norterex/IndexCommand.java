/*
 * Sets or clears the assume-unchanged and skip-worktree index bits by running git update-index
 * with one option and a list of paths in the repository's directory.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Index flags of files, changed with "git update-index". */
public class IndexCommand {
    @NotNull
    private final GitRepository repository;

    public IndexCommand(@NotNull GitRepository repository, @NotNull WalkOptions options) {
        this.repository = repository;
    }

    /** Marks the files as unchanged so git stops looking at them, or clears the mark. */
    public void setAssumeUnchanged(@NotNull List<Path> paths, boolean assumeUnchanged) {
        updateIndex(assumeUnchanged ? "--assume-unchanged" : "--no-assume-unchanged", paths);
    }

    public void setSkipWorktree(@NotNull List<Path> paths, boolean skipWorktree) {
        updateIndex(skipWorktree ? "--skip-worktree" : "--no-skip-worktree", paths);
    }

    private void updateIndex(String option, List<Path> paths) {
        // An empty list runs nothing, so a caller can pass both halves of a toggle without
        // checking them first.
        if (paths.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<>();
        args.add("update-index");
        args.add(option);
        // "--" ends the options, so a path that starts with "-" is read as a path.
        args.add("--");
        for (Path path : paths) {
            args.add(path.getPathString());
        }
        try {
            repository.getExecutor().runGit(repository.getDirectory(), null, args.toArray(new String[0]));
        } finally {
            // Runs in finally, so the repository reset happens both when git succeeds and when it
            // throws.
            repository.getRepo().reset();
        }
    }
}
