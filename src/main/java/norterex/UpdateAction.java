/*
 * A repository refresh action titled "Refresh All", parented to the branch view's window.
 */
package norterex;

final class UpdateAction extends RefreshRepositoryAction {
    UpdateAction(RepositoryState root, BranchView view) {
        super("Refresh All", view.getWindow());
    }
}
