package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the window offers its actions: the UI context and the actions of its views. */
public interface ViewContext extends ActionHandler, ViewManager {

    @NotNull UiContext getUiContext();

    @NotNull ToolbarAction getBranchesAction();

    @NotNull ToolbarAction getChangesAction();

    @Nullable ToolbarAction getFeatureAction();

    @NotNull SelectionContext getSelectionContext();
}
