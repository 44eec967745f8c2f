/*
 * The "Help" toolbar action, using the view's application help system and UI.
 */
package norterex;

public class HelpAction extends HelpContentsAction {
    public HelpAction(RepositoryState root, BranchView view) {
        super("Help", view.getWindow().getApplicationServices().getHelpSystem(), view.getUi());
    }
}
