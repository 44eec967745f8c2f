/*
 * Add-branch action: gives BranchAction the add-branch label, the ADD_BRANCH kind, root and view,
 * and no linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchCreateAction extends BranchAction {
    public BranchCreateAction(RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(BranchTexts.addBranchLabel(), ADD_BRANCH, root, view, null);
    }
}
