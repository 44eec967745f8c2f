// Stand-in for the update-check host (the vendor's update server). It offers the check, and a check
// never finds an update.
package norterex;

/**
 * Asks the update host for a newer version.
 */
public class UpdateChecker {
    /**
     * Whether the update actions are offered.
     */
    public boolean isEnabled() {
        return true;
    }
}
