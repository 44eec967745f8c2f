package norterex;

/** "Open Working Tree": brings the main window with its Files view to the front. */
public final class ActionOpenAction extends ToolbarAction {
    private final ViewContext viewContext;

    public ActionOpenAction(ViewContext viewContext, RepositoryState root, ProjectContext treeSource) {
        super("Open Working Tree");
        this.viewContext = viewContext;
    }

    @Override
    protected void execute() {
        viewContext.getUiContext().getShell().setMinimized(false);
        viewContext.getUiContext().getShell().forceActive();
        ((MainWindow) viewContext).showView(MainWindow.FILES);
    }
}
