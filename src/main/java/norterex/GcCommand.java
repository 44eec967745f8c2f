/*
 * Command bound to one repository location and walk provider, both passed to LocationCommand.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class GcCommand extends LocationCommand {

    public GcCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }
}
