/*
 * Merge action: gives BranchAction the "Merge into HEAD" ellipsis label, the MERGE kind, root and
 * view, and no linked action.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchMergeAction extends BranchAction {
    public BranchMergeAction(ProjectContext repository, RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(Messages.withEllipsis("Merge into HEAD"), MERGE, root, view, null);
    }
}
