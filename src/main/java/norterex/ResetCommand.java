/*
 * Runs git reset through LocationCommand.run, and unstages files either with reset or, before the
 * first commit, with rm --cached. Both methods call resolver.reset() afterwards so the path
 * resolver starts over after the command.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;

public class ResetCommand extends LocationCommand {
    public enum Mode {
        SOFT,
        MIXED,
        HARD,
        MERGE,
        KEEP
    }

    @NotNull
    private final JGitRepository repo;
    @NotNull
    private final PathResolver resolver;

    public ResetCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull PathResolver resolver) {
        super(location, walkProvider);
        this.repo = repo;
        this.resolver = resolver;
    }

    /** Moves the current branch to revision. */
    public void reset(@NotNull String revision, @NotNull Mode mode, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // The lower-cased mode name gives the flag, so MIXED becomes --mixed and KEEP becomes
        // --keep.
        args.add("--" + mode.name().toLowerCase());
        args.add(revision);
        run("reset", args, listener);
        resolver.reset();
    }

    /** Unstages the files: their index entries are set back to HEAD's. */
    public void unstage(@NotNull List<TreeFile> files, @NotNull CommandListener listener, Context context) {
        List<String> args = new ArrayList<>();
        args.add("--quiet");
        // Without a HEAD there is no commit to reset to, so the files are removed from the index
        // instead: --cached leaves the working tree and -r covers directories.
        if (hasHead()) {
            run("reset", toPathArgs(files), args, listener, context);
        } else {
            args.add("--cached");
            args.add("-r");
            run("rm", toPathArgs(files), args, listener, context);
        }
        resolver.reset();
    }

    private boolean hasHead() {
        try {
            return repo.getRepository().resolve(Constants.HEAD) != null;
        } catch (IOException e) {
            // An IOException while resolving HEAD becomes a ProcessException.
            throw new ProcessException(e);
        }
    }
}
