/*
 * A branch action labelled by BranchTexts.addTagLabel and identified by ADD_TAG, acting on the
 * given repository root and view.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class TagAction extends BranchAction {
    public TagAction(RepositoryState root, ViewState model, BranchStore branches, ScanSession session, BranchView view, DialogContext dialogs) {
        super(BranchTexts.addTagLabel(), ADD_TAG, root, view, null);
    }
}
