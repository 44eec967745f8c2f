package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SubmoduleCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;
    @NotNull
    private final PathResolver resolver;

    public SubmoduleCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull PathResolver resolver) {
        super(location, walkProvider);
        this.repo = repo;
        this.resolver = resolver;
    }

    /**
     * Updates the submodules as the repository's settings say: nothing unless
     * norterex.submodule.update is on; new submodules are initialized when
     * norterex.submodule.initializenew is on.
     */
    public void update(@NotNull CommandListener listener) {
        NorteRexConfig config = NorteRexConfig.open(repo.getGitDir(), repo.getFs());
        if (!config.getBoolean(NorteRexConfig.SUBMODULE_UPDATE)) {
            return;
        }
        update(config.getBoolean(NorteRexConfig.SUBMODULE_INITIALIZE_NEW), true, listener);
    }

    /**
     * Checks out the recorded commit in each submodule; init registers new ones first, recursive
     * goes into nested submodules.
     */
    public void update(boolean init, boolean recursive, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("update");
        if (init) {
            args.add("--init");
        }
        if (recursive) {
            args.add("--recursive");
        }
        run("submodule", args, listener);
        resolver.reset();
    }

    /**
     * Copies the submodule URLs from .gitmodules into the configuration.
     */
    public void sync(boolean recursive, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("sync");
        if (recursive) {
            args.add("--recursive");
        }
        run("submodule", args, listener);
    }
}
