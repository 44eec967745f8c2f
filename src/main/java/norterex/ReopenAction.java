package norterex;

/** Opens the window's repository anew in a new window. */
public final class ReopenAction extends ToolbarAction {
    private final BranchView view;

    public ReopenAction(RepositoryState root, BranchView view, ScanSession session, LogModel log) {
        super("Reopen");
        this.view = view;
    }

    @Override
    protected void execute() {
        new MainWindow(view.getWindow().getDisplay(), view.getWindow().getDirectory()).open();
    }
}
