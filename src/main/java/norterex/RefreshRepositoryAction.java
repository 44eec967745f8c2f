/*
 * An action titled Refresh Repository, unless a subclass passes its own title, that is enabled
 * only while the window's root has a repository.
 */
package norterex;

class RefreshRepositoryAction extends OpenRepositoryAction {
    RefreshRepositoryAction(MainFrame frame, Workspace workspace) {
        super("Refresh Repository", workspace);
    }

    RefreshRepositoryAction(String title, Workspace workspace) {
        super(title, workspace);
    }

    @Override
    protected boolean canApply() {
        return window.getRoot().getRepository() != null;
    }
}
