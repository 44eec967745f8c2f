/*
 * A command that hands its repository location and walk provider straight to LocationCommand.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class LsTreeCommand extends LocationCommand {

    public LsTreeCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }
}
