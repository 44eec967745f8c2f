/*
 * A toolbar action titled Close; executing it closes the shell of the window that holds the branch
 * view.
 */
package norterex;

public final class CloseAction extends ToolbarAction {
    private final BranchView view;

    public CloseAction(RepositoryState root, BranchView view, TextFormatter formatter, ScanSession session, LogModel log) {
        super("Close");
        this.view = view;
    }

    @Override
    protected void execute() {
        view.getWindow().getShell().close();
    }
}
