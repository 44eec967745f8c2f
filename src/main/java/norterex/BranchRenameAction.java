/*
 * Rename action: gives BranchAction the rename label, the RENAME kind, root and view, and no
 * linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchRenameAction extends BranchAction {
    public BranchRenameAction(RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(BranchTexts.renameLabel(), RENAME, root, view, null);
    }
}
