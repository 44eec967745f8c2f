package norterex;

import org.jetbrains.annotations.NotNull;

public class CleanCommand extends LocationCommand {

    public CleanCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }
}
