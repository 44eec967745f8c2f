/*
 * Add All action: through GitTask.run, titled "Add All", it calls the add command's addAll on the
 * root's repository with no progress listener, and the task returns null.
 */
package norterex;

import com.miratra.toolbar.gui.DialogContext;

public final class AddAllAction extends RepositoryAction {

    public AddAllAction(RepositoryState root, BranchView view, DialogContext dialogs) {
        super("Add All", root, view);
    }

    @Override
    protected void execute() {
        GitTask.run(view, "Add All", root.getRepository(), git -> {
            git.newAddCommand().addAll(CommandListener.NONE, false);
            return null;
        });
    }
}
