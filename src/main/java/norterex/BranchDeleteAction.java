/*
 * Delete action for a branch or tag, built on BranchAction with the given branchAction passed
 * along; the short constructor uses the DELETE kind.
 */
package norterex;

public final class BranchDeleteAction extends BranchAction {
    public BranchDeleteAction(RepositoryState root, BranchView view, ViewState model, BranchAction branchAction) {
        this(root, view, model, branchAction, DELETE);
    }

    public BranchDeleteAction(RepositoryState root, BranchView view, ViewState model, BranchAction branchAction, int kind) {
        // The label follows the kind: DELETE and DELETE_TAG get their own texts, and any other
        // kind gets a plain "Delete" with ellipsis.
        super(kind == DELETE ? BranchTexts.deleteBranchLabel() : kind == DELETE_TAG ? BranchTexts.deleteTagLabel() : Messages.withEllipsis("Delete"), kind, root, view, branchAction);
    }
}
