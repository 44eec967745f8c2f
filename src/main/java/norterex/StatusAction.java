/*
 * A toolbar action titled "Refresh Status" that asks its branch view to rescan with the window's
 * current scan options.
 */
package norterex;

public final class StatusAction extends ToolbarAction {
    private final BranchView view;

    public StatusAction(RepositoryState root, BranchView view) {
        super("Refresh Status");
        this.view = view;
    }

    @Override
    protected void execute() {
        view.rescan(view.getWindow().getScanOptions(), false);
    }
}
