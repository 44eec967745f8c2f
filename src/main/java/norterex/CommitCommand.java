/*
 * Builds a git commit argument list from the given options and runs it in the repository's work
 * tree through the executor, returning git's output. The repository wrapper is reset after every
 * run, whether git succeeds or throws.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Commits with "git commit"; the message is passed on standard input. */
public class CommitCommand extends RepoCommand {
    @NotNull
    private final ProcessExecutor executor;

    public CommitCommand(@NotNull JGitRepository repo, @NotNull ProcessExecutor executor) {
        super(repo);
        this.executor = executor;
    }

    /** Commits what is staged (with paths: only those files, as they are in the working tree). */
    @NotNull
    public String commit(@NotNull String message, @NotNull List<Path> paths, boolean amend, boolean signOff, @Nullable String author) {
        List<String> args = new ArrayList<>();
        args.add("commit");
        // --file=- makes git read the message from standard input, which is why runGit receives
        // the message as its input.
        args.add("--file=-");
        // --cleanup=strip removes comment lines and surrounding blank lines from the message
        // before committing.
        args.add("--cleanup=strip");
        if (amend) {
            args.add("--amend");
        }
        if (signOff) {
            args.add("--signoff");
        }
        if (author != null) {
            args.add("--author=" + author);
        }
        // An empty path list commits the whole index; otherwise --only restricts the commit to
        // these paths, and -- keeps a path starting with a dash from being read as an option.
        if (!paths.isEmpty()) {
            args.add("--only");
            args.add("--");
            for (Path path : paths) {
                args.add(path.getPathString());
            }
        }
        JGitRepository repo = getRepo();
        File workTree = repo.getRepository().getWorkTree();
        try {
            return executor.runGit(workTree, message, args.toArray(new String[0]));
        } finally {
            // The reset sits in finally, so it runs even when git fails and runGit throws.
            repo.reset();
        }
    }
}
