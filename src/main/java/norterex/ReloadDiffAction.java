package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Reload": reads both sides of the diff view's file again and compares them.
 */
public final class ReloadDiffAction extends DiffViewAction {
    public ReloadDiffAction(@NotNull DiffView view) {
        super(view);
        setTitle("Reload");
        setTooltip("Reload the previewed file contents.");
    }

    @Override
    protected boolean isEnabled(ActionContext context) {
        return getView().getPath() != null;
    }

    @Override
    protected void perform(ActionContext context) {
        getView().reload();
    }
}
