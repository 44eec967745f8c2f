/*
 * Builds and runs git fetch with progress output. It fetches either from one remote or from all
 * remotes, with pruning and tag options from the repository's configuration, or fetches a single
 * given refspec.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FetchCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public FetchCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull GitRepository repository) {
        super(location, walkProvider);
        this.repo = repo;
    }

    public void fetch(@Nullable String remote, @NotNull CommandListener listener) {
        NorteRexConfig config = NorteRexConfig.open(repo.getGitDir(), repo.getFs());
        // The configuration is opened again on every call, so changed prune and tag settings apply
        // to the next fetch.
        fetch(remote, config.getBoolean(NorteRexConfig.GUI_PRUNE_DURING_FETCH), config.isFetchTags(), listener);
    }

    public void fetch(@Nullable String remote, boolean prune, boolean tags, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // --progress makes git report progress even when its error stream is not a terminal.
        args.add("--progress");
        if (prune) {
            args.add("--prune");
        }
        if (tags) {
            args.add("--tags");
        }
        // A null remote means all remotes. For example, origin with prune set gives "fetch
        // --progress --prune origin".
        if (remote != null) {
            args.add(remote);
        } else {
            args.add("--all");
        }
        run("fetch", args, listener);
    }

    /** Fetches only refspec (e.g. "refs/heads/x:refs/remotes/origin/x") from remote. */
    public void fetchRef(@NotNull String remote, @NotNull String refspec, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("--progress");
        args.add(remote);
        args.add(refspec);
        run("fetch", args, listener);
    }
}
