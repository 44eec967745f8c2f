/*
 * Build list in mode 2, which shows every recorded build of this repository.
 */
package norterex;

public class BuildHistoryAction extends BuildAction {
    public BuildHistoryAction(BuildHost buildHost, RepositoryState root, BranchView view) {
        super("Build History", 2, root, view);
    }
}
