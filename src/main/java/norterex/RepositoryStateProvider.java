package norterex;

import org.jetbrains.annotations.NotNull;

/** The state the application keeps for a repository, such as its auxiliary branch choices. */
public interface RepositoryStateProvider {
    @NotNull
    RepositoryState get(@NotNull Repository repository);
}
