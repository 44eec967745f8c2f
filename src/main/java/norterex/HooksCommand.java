package norterex;

import org.jetbrains.annotations.NotNull;

/** The git hooks of a repository: the executable scripts in its hooks directory (core.hooksPath, or .git/hooks). */
public class HooksCommand {
    @NotNull
    private final RepositoryFactory factory;

    public HooksCommand(@NotNull RepositoryFactory factory) {
        this.factory = factory;
    }
}
