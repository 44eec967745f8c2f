/*
 * Presents the repository-opening action on the given workspace under the title Clone Repository.
 */
package norterex;

final class CloneRepositoryAction extends OpenRepositoryAction {
    CloneRepositoryAction(MainFrame frame, Workspace workspace, UI ui) {
        super("Clone Repository", workspace);
    }
}
