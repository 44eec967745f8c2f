/*
 * A RefreshRepositoryAction on the workspace, under its own title.
 */
package norterex;

final class RevealRepositoryAction extends RefreshRepositoryAction {
    RevealRepositoryAction(MainFrame frame, Workspace workspace) {
        super("Reveal Repository", workspace);
    }
}
