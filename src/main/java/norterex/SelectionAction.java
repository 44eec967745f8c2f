package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the current selection of a repository view. It is offered when
 * {@link #isAvailable(ActionContext)} holds for the selection, can run when
 * {@link #isEnabled(Object)} holds too, and runs {@link #execute(Object)} with the selection.
 * The selection context is the view's action context as well.
 */
public abstract class SelectionAction extends ToolbarAction {
    protected final SelectionContext selection;
    protected final ActionEnvironment environment;

    protected SelectionAction(@NotNull SelectionContext selection, @NotNull ActionEnvironment environment) {
        this.selection = selection;
        this.environment = environment;
    }

    protected abstract boolean isAvailable(@NotNull ActionContext context);

    protected abstract boolean isEnabled(@NotNull Object context);

    protected abstract void execute(@NotNull Object context);

    @Override
    protected boolean isAvailable() {
        return isAvailable((ActionContext) selection);
    }

    @Override
    protected boolean canApply() {
        return isAvailable() && isEnabled((Object) selection);
    }

    @Override
    protected void execute() {
        execute((Object) selection);
    }

    /**
     * Tells the widgets showing the action that the selection, and so its state, may have changed.
     */
    public void refresh() {
        updateState();
    }
}
