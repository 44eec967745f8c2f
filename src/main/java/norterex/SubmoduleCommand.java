/*
 * Runs git submodule operations through the inherited run and execute helpers, building each
 * argument list from the caller's flags. update resets the PathResolver after the command has run.
 * unregister chains four steps in order: untrack the submodule path, drop its section from
 * .gitmodules, stage .gitmodules, then remove the matching section from the repository config if
 * one exists.
 */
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
     * With both flags set, the arguments are "update --init --recursive"; with neither, just
     * "update".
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

    /** Copies the submodule URLs from .gitmodules into the configuration. */
    public void sync(boolean recursive, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("sync");
        if (recursive) {
            args.add("--recursive");
        }
        run("submodule", args, listener);
    }

    public void add(@NotNull String url, @NotNull String path, @NotNull CommandListener listener) {
        // The three environment entries use git's GIT_CONFIG_COUNT, GIT_CONFIG_KEY_n and
        // GIT_CONFIG_VALUE_n variables to set protocol.file.allow to always for this one call, so
        // git accepts a submodule URL that uses the file protocol.
        execute("submodule", List.of("add"), List.of(url, path), listener, true, null,
                Environment.NONE.with("GIT_CONFIG_COUNT", "1").with("GIT_CONFIG_KEY_0", "protocol.file.allow").with("GIT_CONFIG_VALUE_0", "always"));
    }

    public void init(@NotNull List<String> paths, @NotNull CommandListener listener) {
        run("submodule", paths, List.of("init"), listener, null);
    }

    public void deinit(@NotNull List<String> paths, @NotNull CommandListener listener) {
        // An empty path list deinitializes every submodule through --all; otherwise only the given
        // paths are deinitialized.
        run("submodule", paths, paths.isEmpty() ? List.of("deinit", "--all") : List.of("deinit"), listener, null);
    }

    public void remove(@NotNull String path, @NotNull CommandListener listener) {
        run("rm", List.of(path), List.of(), listener, null);
    }

    /** Removes the submodule from the index, .gitmodules and the configuration; its files stay. */
    public void unregister(@NotNull String path, @NotNull String name, @NotNull CommandListener listener) {
        // --cached removes the path from the index only, so the checked-out files stay on disk.
        run("rm", List.of(path), List.of("--cached"), listener, null);
        // "-f .gitmodules" makes git config edit that file instead of the repository config. The
        // section is named after the submodule, e.g. "submodule.lib" for the name lib.
        run("config", List.of("-f", ".gitmodules", "--remove-section", "submodule." + name), listener);
        // Staging .gitmodules puts its edit into the index next to the removal done above.
        run("add", List.of(".gitmodules"), List.of(), listener, null);
        // The section is looked up first because git config --remove-section fails when the
        // section doesn't exist, for example for a submodule that was never initialised.
        if (repo.getConfig().getSubsections("submodule").contains(name)) {
            run("config", List.of("--remove-section", "submodule." + name), listener);
        }
    }
}
