/*
 * Prune action: gives BranchAction the prune-remotes label, the PRUNE kind, root and view, and no
 * linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchPruneAction extends BranchAction {
    public BranchPruneAction(RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(RemoteTexts.pruneRemotesLabel(), PRUNE, root, view, null);
    }
}
