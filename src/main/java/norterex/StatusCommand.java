/*
 * A LocationCommand that adds nothing of its own and only passes the location and walk provider to
 * its superclass.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class StatusCommand extends LocationCommand {

    public StatusCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }
}
