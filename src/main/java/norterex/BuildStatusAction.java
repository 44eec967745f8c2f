/*
 * Build list in mode 1, which shows the recorded builds of the commit HEAD points at.
 */
package norterex;

import com.miratra.norterex.AppServices;

public class BuildStatusAction extends BuildAction {
    public BuildStatusAction(BuildHost buildHost, RepositoryState root, BranchView view, AppServices services) {
        super("Build Status", 1, root, view);
    }
}
