/*
 * Preferences action whose constructor passes the branch view's window to its superclass.
 */
package norterex;

import com.miratra.norterex.AppServices;

final class OptionsAction extends PreferencesAction {
    OptionsAction(RepositoryState root, BranchView view, ToolRegistry tools, AppServices services) {
        super(view.getWindow());
    }
}
