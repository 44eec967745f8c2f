/*
 * Saves the diff pane that holds keyboard focus, checking the left pane first.
 */
package norterex;

public final class SaveAction extends ToolbarAction {
    private final BranchView view;

    public SaveAction(RepositoryState root, BranchView view) {
        super("Save");
        this.view = view;
    }

    private BaseDiffPane getPane() {
        DiffHeaderPanel diff = view.getWindow().getDiffView();
        // Null when neither text control has focus.
        return diff.getLeftPane().getText().isFocusControl() ? diff.getLeftPane() : diff.getRightPane().getText().isFocusControl() ? diff.getRightPane() : null;
    }

    @Override
    protected boolean canApply() {
        // Disabled when no pane has focus or when the focused pane fails SaveAllAction.isWritable.
        return SaveAllAction.isWritable(getPane());
    }

    @Override
    protected void execute() {
        getPane().commitChanges();
    }
}
