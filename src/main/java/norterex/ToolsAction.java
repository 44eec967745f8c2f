/*
 * A debug action titled "Debug Command", parented to the branch view's window.
 */
package norterex;

final class ToolsAction extends DebugAction {
    ToolsAction(RepositoryState root, BranchView view) {
        super("Debug Command", view.getWindow());
    }
}
