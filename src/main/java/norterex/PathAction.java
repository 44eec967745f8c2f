package norterex;

/** "Open from Working Tree": opens the selected files of the working tree with their applications. */
public final class PathAction extends ToolbarAction {
    private final ViewContext viewContext;
    private final RepositoryState root;

    public PathAction(ViewContext viewContext, RepositoryState root, ProjectContext historyRoot) {
        super("Open from Working Tree");
        this.viewContext = viewContext;
        this.root = root;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && root.getFileSelection().hasFiles();
    }

    @Override
    protected void execute() {
        ExternalAction.open(root.getFileSelection().getFiles(), root, viewContext.getUiContext());
    }
}
