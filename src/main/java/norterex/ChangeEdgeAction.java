package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the first (or, with last, the last) change of the diff view and scrolls to it.
 */
public final class ChangeEdgeAction extends DiffViewAction {
    private final boolean last;

    public ChangeEdgeAction(@NotNull DiffView view, boolean last) {
        super(view);
        this.last = last;
        setTitle(last ? ChangeNavigationStrings.getSecondaryTitle() : ChangeNavigationStrings.getPrimaryTitle());
    }

    @Override
    protected boolean isEnabled(ActionContext context) {
        return getView().hasChanges();
    }

    @Override
    protected void perform(ActionContext context) {
        getView().selectEndChange(last);
    }
}
