package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class AddAllAction extends ToolbarAction {
    private final RepositoryState root;
    private final BranchView view;

    public AddAllAction(RepositoryState root, BranchView view, DialogContext dialogs) {
        super("Add All");
        this.root = root;
        this.view = view;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null;
    }

    @Override
    protected void execute() {
        GitTask.run(view, "Add All", root.getRepository(), git -> {
            git.newAddCommand().addAll(CommandListener.NONE, false);
            return null;
        });
    }
}
