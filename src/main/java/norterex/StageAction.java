/*
 * The Stage item: the shared file-selection action runs a git add of the selected files' paths.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class StageAction extends FileSelectionAction {
    public StageAction(RepositoryState root, DialogContext dialogs, BranchView view, Workspace workspace) {
        super("Stage", root, view, ANY, null, (git, files) -> git.newAddCommand().addPaths(files, false, CommandListener.NONE, null));
    }
}
