/*
 * The no-argument hooks of the base action forward to three abstract ones that take the selection.
 * Availability and enablement are both checked before the action applies, and refresh recomputes
 * the state.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** An action on the current selection of a repository view. */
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
        // The selection is cast to ActionContext, so the context given must implement that type as
        // well.
        return isAvailable((ActionContext) selection);
    }

    @Override
    protected boolean canApply() {
        // Enabled only when the action is also available.
        return isAvailable() && isEnabled(selection);
    }

    @Override
    protected void execute() {
        execute(selection);
    }

    public void refresh() {
        updateState();
    }
}
