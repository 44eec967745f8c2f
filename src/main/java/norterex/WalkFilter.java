package norterex;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** Matches work-tree names against index names the way the repository's settings say: case-insensitively with core.ignorecase, Unicode-normalized with core.precomposeunicode. */
public final class WalkFilter {
    /** The name-matching settings of a repository. */
    public static final class MatcherSettings {
        private final boolean ignoreCase;
        private final boolean precomposeUnicode;

        public MatcherSettings(boolean ignoreCase, boolean precomposeUnicode) {
            this.ignoreCase = ignoreCase;
            this.precomposeUnicode = precomposeUnicode;
        }

        public boolean isIgnoreCase() {
            return ignoreCase;
        }

        public boolean isPrecomposeUnicode() {
            return precomposeUnicode;
        }
    }

    @NotNull
    private final MatcherSettings settings;

    public WalkFilter(@NotNull MatcherSettings settings) {
        this.settings = settings;
    }

    @NotNull
    public MatcherSettings getSettings() {
        return settings;
    }

    /** The key two names that denote the same file share. */
    @NotNull
    public String getKey(@NotNull String name) {
        String key = settings.precomposeUnicode ? UnicodeNormalizer.normalize(name) : name;
        return settings.ignoreCase ? key.toLowerCase(Locale.ROOT) : key;
    }

    @NotNull
    public Path getKey(@NotNull Path path) {
        String[] segments = path.getSegments();
        for (int i = 0; i < segments.length; i++) {
            segments[i] = getKey(segments[i]);
        }
        return Path.fromSegments(segments);
    }
}
