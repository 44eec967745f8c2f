/*
 * A file-selection action named "Unstage" for tracked files; it runs the reset command's unstage
 * on the selected files with no command listener.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class UnstageAction extends FileSelectionAction {
    public UnstageAction(RepositoryState root, DialogContext dialogs, BranchView view) {
        super("Unstage", root, view, TRACKED, null, (git, files) -> git.newResetCommand().unstage(files, CommandListener.NONE, null));
    }
}
