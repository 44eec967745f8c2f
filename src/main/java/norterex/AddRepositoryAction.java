/*
 * A repository-opening action titled "Add or Create Repository", built on the workspace.
 */
package norterex;

final class AddRepositoryAction extends OpenRepositoryAction {
    AddRepositoryAction(MainFrame frame, Workspace workspace, ApplicationServices.RepositoryManager manager, UI ui) {
        super("Add or Create Repository", workspace);
    }
}
