/*
 * Gives the "Open in New Window" title and the view's window to RefreshRepositoryAction.
 */
package norterex;

final class WindowAction extends RefreshRepositoryAction {
    WindowAction(RepositoryState root, BranchView view) {
        super("Open in New Window", view.getWindow());
    }
}
