/*
 * A branch action labelled to stop tracking, built with UNTRACK and the given repository state and
 * branch view.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class TrackAction extends BranchAction {
    public TrackAction(RepositoryState root, DialogContext dialogs, BranchView view, ProjectContext repository, ViewState model) {
        super(BranchTexts.stopTrackingLabel(), UNTRACK, root, view, null);
    }
}
