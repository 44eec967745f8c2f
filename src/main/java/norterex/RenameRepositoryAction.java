/*
 * Reuses RefreshRepositoryAction's enabling rule, which needs a repository, under the title Rename
 * Repository.
 */
package norterex;

final class RenameRepositoryAction extends RefreshRepositoryAction {
    RenameRepositoryAction(MainFrame frame, Workspace workspace, ViewManager viewManager) {
        super("Rename Repository", workspace);
    }
}
