/*
 * Closes the pool's idle repositories, then rescans the view, so the scan opens them afresh.
 */
package norterex;

public final class ResetStatusAction extends ToolbarAction {
    private final BranchView view;

    public ResetStatusAction(RepositoryState root, BranchView view) {
        super("Reset Status");
        this.view = view;
    }

    @Override
    protected void execute() {
        view.getWindow().getPool().flush();
        view.rescan(view.getWindow().getScanOptions(), true);
    }
}
