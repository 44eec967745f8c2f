/*
 * A file action that applies to conflicted files; it stages them as they are in the working tree
 * with an add command, which marks their conflicts as resolved.
 */
package norterex;

import com.miratra.norterex.AppServices;
import com.miratra.toolbar.gui.ActionHelpers;
import com.miratra.toolbar.gui.DialogContext;

public final class ResolveAction extends FileSelectionAction {
    public ResolveAction(RepositoryState root, ViewState model, BranchView view, ScanSession session, ViewState options, NodeModel nodes,
                         AppServices services, DialogContext dialogs, CommandRunner output, ActionHelpers helpers) {
        super("Resolve", root, view, (status, snapshot, link) -> status != null && status.getType() == ChangeType.CONFLICTED,
                "Stage % as they are in the working tree, marking their conflicts as resolved?",
                (git, files) -> git.newAddCommand().addPaths(files, false, CommandListener.NONE, null));
    }
}
