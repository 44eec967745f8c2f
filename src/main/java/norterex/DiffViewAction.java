/*
 * Base for toolbar actions tied to one diff view: the view's current action context decides
 * whether the action is enabled and is passed to the work it performs.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** An action on a diff view. */
public abstract class DiffViewAction extends ToolbarAction {
    private final DiffView view;

    protected DiffViewAction(@NotNull DiffView view) {
        this.view = view;
        // Registered at construction, so the enabled state is recomputed on every refresh of the
        // view.
        view.addRefreshListener(this::updateState);
    }

    @NotNull
    public DiffView getView() {
        return view;
    }

    protected abstract boolean isEnabled(ActionContext context);

    protected abstract void perform(ActionContext context);

    @Override
    protected boolean canApply() {
        return super.canApply() && isEnabled(view.getActionContext());
    }

    @Override
    protected void execute() {
        perform(view.getActionContext());
    }
}
