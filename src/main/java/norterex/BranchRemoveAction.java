/*
 * Removes a branch from its remote: gives BranchAction this label, the REMOVE kind, root and view,
 * and no linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchRemoveAction extends BranchAction {
    public BranchRemoveAction(RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(Messages.withEllipsis("Remove Branch from Remote"), REMOVE, root, view, null);
    }
}
