/*
 * Defines a BranchAction labelled for setting the tracked branch and given TRACK; it declares no
 * methods, so all behaviour comes from BranchAction.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class BranchTrackAction extends BranchAction {
    public BranchTrackAction(ProjectContext repository, RepositoryState root, BranchView view, ViewState model, ReviewStore reviewStore, DialogContext dialogs) {
        super(BranchTexts.setTrackedBranchLabel(), TRACK, root, view, null);
    }
}
