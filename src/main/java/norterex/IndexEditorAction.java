/*
 * Opens the work tree versus index diff of a single selected file with apply-to-right turned off,
 * and then switches to the Changes view.
 */
package norterex;

public final class IndexEditorAction extends FileSelectionAction {
    public IndexEditorAction(RepositoryState root, BranchView view) {
        super("Index Editor", root, view, ANY, null, null);
    }

    @Override
    protected boolean canApply() {
        // Enabled only for a single selection, because execute opens files().get(0).
        return super.canApply() && files().size() == 1;
    }

    @Override
    protected void execute() {
        view.getWindow().showDiff(root.getRepository().getDirectory(), files().get(0).getPath(), DiffMode.WORKTREE_VS_INDEX);
        view.getWindow().getDiffView().setApplyToRight(false);
        view.getWindow().showView(MainWindow.CHANGES);
    }
}
