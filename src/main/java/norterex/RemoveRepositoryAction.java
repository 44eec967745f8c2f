/*
 * Reuses RefreshRepositoryAction's enabling rule under the title Remove Repository.
 */
package norterex;

final class RemoveRepositoryAction extends RefreshRepositoryAction {
    RemoveRepositoryAction(MainFrame frame, Workspace workspace) {
        super("Remove Repository", workspace);
    }
}
