/*
 * Push action built with the advanced-push label and the ADVANCED mode.
 */
package norterex;

/** Advanced Push. */
public final class FilterSelectAction extends PushAction {
    public FilterSelectAction(RepositoryState root, ViewState model, ScanSession session, BranchView view) {
        super(PushTexts.advancedPushLabel(), root, view, ADVANCED);
    }
}
