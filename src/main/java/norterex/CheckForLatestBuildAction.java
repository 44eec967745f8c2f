/*
 * An update check that asks for the latest build rather than the latest version, under its own
 * title.
 */
package norterex;

public class CheckForLatestBuildAction extends CheckForUpdatesAction {
    public CheckForLatestBuildAction(UpdateChecker updateChecker, UpdateInstaller updateInstaller, UI ui, boolean interactive) {
        super("Check for Latest Build", updateChecker, ui, true);
    }
}
