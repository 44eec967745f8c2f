/*
 * A BranchAction of the RESTORE kind, built on the given branchAction.
 */
package norterex;

public final class RestoreAction extends BranchAction {
    public RestoreAction(RepositoryState root, BranchView view, ViewState model, BranchAction branchAction) {
        super("Restore Deleted Branch", RESTORE, root, view, branchAction);
    }
}
