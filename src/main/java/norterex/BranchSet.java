/*
 * Reads the Git-Flow settings from a repository's config and answers questions about its local
 * branches. create returns null unless both gitflow.branch.develop and gitflow.branch.master are
 * set. Otherwise it takes one snapshot of the local branches, which later queries use, while
 * prefixes are read from the config on each call. contains and isSupported count only feature and
 * bugfix branches as part of the flow.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Git-Flow configuration of a repository (git config gitflow.branch.* and gitflow.prefix.*) with its local branches: the main and develop branch and the topic branches by prefix. */
public final class BranchSet {
    public static final String FEATURE = "feature";
    public static final String BUGFIX = "bugfix";
    public static final String RELEASE = "release";
    public static final String HOTFIX = "hotfix";
    public static final String SUPPORT = "support";
    /**
     * Each key is also the name looked up under gitflow.prefix and, with a slash added, the
     * default prefix.
     */
    public static final String[] PREFIX_KEYS = {FEATURE, BUGFIX, RELEASE, HOTFIX, SUPPORT};

    @NotNull
    private final String master;
    @NotNull
    private final String develop;
    @NotNull
    private final Config config;
    @NotNull
    private final List<BranchRef> branches;

    private BranchSet(@NotNull String master, @NotNull String develop, @NotNull Config config, @NotNull List<BranchRef> branches) {
        this.master = master;
        this.develop = develop;
        this.config = config;
        this.branches = branches;
    }

    /** Reads the configuration; null when Git-Flow is not configured (no develop branch set). */
    @Nullable
    public static BranchSet create(@NotNull JGitRepository repository, @Nullable PathResolver resolver) throws ProcessException {
        Config config = repository.getConfig();
        String develop = config.getString("gitflow", "branch", "develop");
        String master = config.getString("gitflow", "branch", "master");
        // Both names are required, so a repository that sets only one of them yields null.
        if (develop == null || master == null) {
            return null;
        }
        List<BranchRef> branches = new ArrayList<>();
        try {
            for (Ref ref : repository.getRepository().getRefDatabase().getRefsByPrefix(Constants.R_HEADS)) {
                branches.add(BranchRef.fromName(ref.getName()));
            }
        } catch (IOException e) {
            // A failed ref read becomes a ProcessException rather than a partial snapshot.
            throw new ProcessException(e);
        }
        return new BranchSet(master, develop, config, branches);
    }

    public static boolean isSupported(@Nullable BranchSet branches, @Nullable BranchInfo current) {
        // The current branch's path string is treated as a full ref name; with the default
        // prefixes, refs/heads/feature/x is supported, while refs/heads/develop is not.
        return branches != null && current != null && branches.contains(BranchRef.fromName(current.getPath().getPathString()));
    }

    public boolean contains(@NotNull BranchRef ref) {
        // Remote-tracking refs and tags never match, even when their short name starts with a flow
        // prefix.
        if (!ref.isLocal()) {
            return false;
        }
        String name = ref.getShortName();
        String feature = getPrefix(FEATURE);
        String bugfix = getPrefix(BUGFIX);
        // An empty prefix would match every name, so it disables that kind; && binds tighter than
        // ||, which pairs each prefix test with its own emptiness check.
        return !feature.isEmpty() && name.startsWith(feature) || !bugfix.isEmpty() && name.startsWith(bugfix);
    }

    /** The develop branch. */
    @NotNull
    public String getName() {
        return develop;
    }

    @NotNull
    public String getLabel() {
        return develop;
    }

    @NotNull
    public String getMaster() {
        return master;
    }

    @NotNull
    public String getDevelop() {
        return develop;
    }

    /** The prefix of a kind of topic branches (one of PREFIX_KEYS), e.g. "feature/". */
    @NotNull
    public String getPrefix(@NotNull String key) {
        String prefix = config.getString("gitflow", "prefix", key);
        // An unset key falls back to the key plus a slash, so BUGFIX gives "bugfix/"; a configured
        // value is used as it stands.
        return prefix != null ? prefix : key + "/";
    }

    /** The prefix of tags made when a release or hotfix is finished. */
    @NotNull
    public String getVersionTagPrefix() {
        String prefix = config.getString("gitflow", "prefix", "versiontag");
        return prefix != null ? prefix : "";
    }

    /** The local branches of a kind, by short name. */
    @NotNull
    public List<BranchRef> getBranches(@NotNull String key) {
        String prefix = getPrefix(key);
        List<BranchRef> result = new ArrayList<>();
        for (BranchRef branch : branches) {
            // Names are matched by short name, so "feature/" selects refs/heads/feature/x; an
            // empty prefix gives an empty list, not every branch.
            if (!prefix.isEmpty() && branch.getShortName().startsWith(prefix)) {
                result.add(branch);
            }
        }
        return result;
    }

    public boolean hasBranch(@NotNull String shortName) {
        // parse turns "develop" into refs/heads/develop and keeps a full refs/ name unchanged, so
        // the result can be compared with the snapshot.
        return branches.contains(BranchRef.parse(shortName));
    }
}
