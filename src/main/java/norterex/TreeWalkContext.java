/*
 * Bundles what one repository walk needs: the repository, the walk options and the settings. The
 * settings pair the given scan settings with matcher settings built once at construction from
 * core.ignorecase and core.precomposeunicode, each looked up through StatusSettings and false when
 * unset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Repository, settings and options of one repository walk. */
public final class TreeWalkContext {
    /** The scan settings with the name-matching settings read from the repository's config. */
    public static final class Settings {
        @NotNull
        private final StatusSettings config;
        @NotNull
        private final WalkFilter.MatcherSettings matcherSettings;

        /**
         * Package-private, so only code in norterex builds these; the constructor below does so
         * from the repository's config.
         */
        Settings(@NotNull StatusSettings config, @NotNull WalkFilter.MatcherSettings matcherSettings) {
            this.config = config;
            this.matcherSettings = matcherSettings;
        }

        @NotNull
        public StatusSettings getConfig() {
            return config;
        }

        @NotNull
        public WalkFilter.MatcherSettings getMatcherSettings() {
            return matcherSettings;
        }
    }

    @NotNull
    private final JGitRepository repository;
    @NotNull
    private final Settings settings;
    @NotNull
    private final WalkOptions options;

    public TreeWalkContext(@NotNull JGitRepository repository, @NotNull StatusSettings settings, @NotNull WalkOptions options) {
        this.repository = repository;
        org.eclipse.jgit.lib.Repository repo = repository.getRepository();
        // Read once here; the matcher settings keep these two booleans for the life of this
        // context.
        this.settings = new Settings(settings, new WalkFilter.MatcherSettings(settings.getBoolean(repo, "core", "ignorecase", false), settings.getBoolean(repo, "core", "precomposeunicode", false)));
        this.options = options;
    }

    @NotNull
    public JGitRepository getRepository() {
        return repository;
    }

    @NotNull
    public Settings getSettings() {
        return settings;
    }

    @NotNull
    public WalkOptions getOptions() {
        return options;
    }
}
