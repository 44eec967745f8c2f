package norterex;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the configuration of a repository (its own, the user's and the system's) anew on each call. */
public final class ConfigSource {
    @NotNull
    private final RepoAccess access;

    public ConfigSource(@NotNull RepoAccess access) {
        this.access = access;
    }

    @Nullable
    public String getString(@NotNull String section, @Nullable String subsection, @NotNull String name) {
        try (JGitRepository repository = access.open()) {
            Config config = repository.getConfig();
            return config.getString(section, subsection, name);
        }
    }
}
