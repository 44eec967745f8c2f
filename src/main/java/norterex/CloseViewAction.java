package norterex;

/**
 * View menu action Close View, bound to HIDE_VIEW; the view manager must also be a ToolbarHost or
 * the cast throws.
 */
final class CloseViewAction extends ViewMenuAction {
    CloseViewAction(MainFrame frame, ViewManager viewManager) {
        super("Close View", (ToolbarHost) viewManager, ActionIds.HIDE_VIEW);
    }
}
