/*
 * Reset action: gives BranchAction the "Reset Branch" ellipsis label, the RESET kind, root and
 * view, and no linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchResetAction extends BranchAction {
    public BranchResetAction(RepositoryState root, BranchView view, ViewState model, DialogContext dialogs, ReviewStore reviewStore) {
        super(Messages.withEllipsis("Reset Branch"), RESET, root, view, null);
    }
}
