/*
 * Discard action for selected files: it restores them by checking them out from HEAD.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class DiscardAction extends FileSelectionAction {
    public DiscardAction(RepositoryState root, BranchStore branches, ViewState model, BranchView view, ScanSession session, DialogContext dialogs) {
        // Files without a status, and added or intent-to-add files, have no HEAD version to
        // restore, so the action stays off for them.
        super("Discard", root, view, (status, snapshot, link) -> status != null && status.getType() != ChangeType.ADDED
                && status.getType() != ChangeType.INTENT_TO_ADD, "Discard all local changes of %?",
                (git, files) -> git.newCheckoutCommand().checkoutFiles(files, "HEAD", CommandListener.NONE, null));
    }
}
