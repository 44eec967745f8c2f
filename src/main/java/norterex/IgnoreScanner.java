/*
 * Loads the ignore rules of the repository behind a ScanSource into an IgnoreRuleSet that is kept
 * on the instance. scan rejects a bare repository, reads core.ignorecase, builds base rules from
 * info/exclude and the global excludes file, and then walks the working tree from the given root.
 * The field is assigned only after the walk finishes, so a failing or cancelled walk leaves any
 * earlier rule set in place.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.CoreConfig;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;
import org.jetbrains.annotations.NotNull;

/** Collects the ignore rules of a repository: the global excludes file (core.excludesFile, by default $XDG_CONFIG_HOME/git/ignore), .git/info/exclude and the .gitignore files of the working tree. */
public final class IgnoreScanner {
    private final PathFilter filter;
    private final ScanSource source;
    private final CancellationCheck cancellation;
    private IgnoreRuleSet ignoreRules;

    private IgnoreScanner(@NotNull PathFilter filter, @NotNull ScanSource source, @NotNull CancellationCheck cancellation) {
        this.filter = filter;
        this.source = source;
        this.cancellation = cancellation;
    }

    @NotNull
    public static IgnoreScanner create(@NotNull PathFilter filter, @NotNull ScanSource source, @NotNull CancellationCheck cancellation) {
        return new IgnoreScanner(filter, source, cancellation);
    }

    @NotNull
    public Path getRoot() {
        return filter.getRoot();
    }

    /** Reads the rules for root. */
    public void scan(@NotNull Path root, @NotNull ScanMode mode) throws ProcessException {
        Repository repository = source.getRepository().getRepository();
        if (repository.isBare()) {
            throw new ProcessException("The repository " + repository.getDirectory() + " has no working tree.");
        }
        // core.ignorecase defaults to false when unset; the same flag goes to the base rules and
        // to every .gitignore the set loads later.
        boolean ignoreCase = repository.getConfig().getBoolean("core", "ignorecase", false);
        File exclude = new File(repository.getDirectory(), "info/exclude");
        IgnoreRules base = IgnoreRules.load(exclude, getGlobalExcludesFile(repository), ignoreCase);
        IgnoreRuleSet rules = new IgnoreRuleSet(repository.getWorkTree(), base, ignoreCase);
        // A non-recursive filter or ScanMode.off limits the walk to root and its ancestors, so
        // .gitignore files in subdirectories are not registered.
        boolean recurse = filter.isRecursive() && mode != ScanMode.off;
        try {
            IgnoreRulesScanner.walk(rules, root, recurse, source.getOptions().shouldFollowLinks(), cancellation);
        } catch (IOException e) {
            throw new ProcessException(e);
        }
        this.ignoreRules = rules;
    }

    /** Null until scan has run. */
    public IgnoreRuleSet getIgnoreRules() {
        return ignoreRules;
    }

    @NotNull
    private static File getGlobalExcludesFile(@NotNull Repository repository) {
        FS fs = repository.getFS();
        String path = repository.getConfig().get(CoreConfig.KEY).getExcludesFile();
        if (path != null) {
            // A leading "~/" is resolved against the user's home, so "~/my-ignore" becomes
            // <home>/my-ignore; any other value goes to FS.resolve with no base directory.
            return path.startsWith("~/") ? fs.resolve(fs.userHome(), path.substring(2)) : fs.resolve(null, path);
        }
        String configHome = SystemReader.getInstance().getenv("XDG_CONFIG_HOME");
        // An unset or empty XDG_CONFIG_HOME falls back to <home>/.config, which gives
        // <home>/.config/git/ignore.
        File base = configHome != null && !configHome.isEmpty() ? new File(configHome) : new File(fs.userHome(), ".config");
        return new File(base, "git/ignore");
    }
}
