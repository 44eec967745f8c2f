/*
 * Commits the edits of each writable diff pane.
 */
package norterex;

public final class SaveAllAction extends ToolbarAction {
    private final BranchView view;

    public SaveAllAction(RepositoryState root, BranchView view) {
        super("Save All");
        this.view = view;
    }

    static boolean isWritable(BaseDiffPane pane) {
        // A null pane counts as not writable.
        return pane != null && pane.getEditMode() != EditMode.NONE && pane.isEditable() && pane.canModify();
    }

    @Override
    protected void execute() {
        BaseDiffPane left = view.getWindow().getDiffView().getLeftPane();
        BaseDiffPane right = view.getWindow().getDiffView().getRightPane();
        // The right text is read before the left commit and written back below, so the right pane
        // saves the text it showed when the action started.
        String text = right.getText().getText();
        if (isWritable(left)) {
            left.commitChanges();
        }
        if (isWritable(right)) {
            right.replace(0, right.getText().getCharCount(), text);
            right.commitChanges();
        }
    }
}
