/*
 * A Refresh toolbar action that asks its BranchView to rescan with the scan options currently set
 * on its window.
 */
package norterex;

public final class RefreshAction extends ToolbarAction {
    private final BranchView view;

    public RefreshAction(RepositoryState root, UiContext uiContext, BranchView view) {
        super("Refresh");
        this.view = view;
    }

    @Override
    protected void execute() {
        view.rescan(view.getWindow().getScanOptions(), true);
    }
}
