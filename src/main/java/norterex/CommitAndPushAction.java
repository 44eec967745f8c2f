package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Commit &amp; Push: the commit dialog of Commit, then the branch is pushed. With "Amend last
 * commit" the commit is amended as Amend Commit does (a pushed commit after confirmation, then
 * pushed over).
 */
public final class CommitAndPushAction extends RepositoryAction {
    @NotNull
    private final CommitAction commitAction;
    @NotNull
    private final AmendAction amendAction;

    public CommitAndPushAction(@NotNull CommitAction commitAction, @NotNull AmendAction amendAction, @NotNull ViewState model, @NotNull RepositoryState root,
                               @NotNull BranchView view, @NotNull ScanSession session, @NotNull LogModel log, @NotNull BranchStore branches,
                               @NotNull LogSource logSource, @NotNull ViewState options, @NotNull NodeModel nodes, @NotNull NodeFilter filter,
                               @NotNull DialogContext dialogs) {
        super("Commit & Push", root, view);
        this.commitAction = commitAction;
        this.amendAction = amendAction;
        setTooltip("Commit the staged changes and push the branch.");
    }

    @Override
    protected boolean canApply() {
        return commitAction.isEnabled();
    }

    @Override
    protected void execute() {
        CommitAction.Request request = commitAction.ask(getTitle(), getTitle());
        if (request == null) {
            return;
        }
        if (request.amend()) {
            amendAction.commit(request, true);
        } else {
            CommitAction.commit(view, root.getRepository(), commitAction.getMessageHistory(), request, true, false);
        }
    }
}
