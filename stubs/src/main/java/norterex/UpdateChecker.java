// Stand-in for the update-check host (the vendor's update server). It offers the check, and a check
// never finds an update.
package norterex;

import org.jetbrains.annotations.Nullable;

/** Asks the update host for a newer version. */
public class UpdateChecker {
    /** Whether the update actions are offered. */
    public boolean isEnabled() {
        return true;
    }

    /** The newer version (build, with latestBuild) the host offers; it offers none. */
    @Nullable
    public String findUpdate(String version, boolean latestBuild) {
        return null;
    }
}
