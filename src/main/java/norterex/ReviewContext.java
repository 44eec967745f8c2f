package norterex;

import org.jetbrains.annotations.NotNull;

/** Supplies the actions of the perspectives and of the review views. */
public interface ReviewContext {
    /** The action switching to the named perspective ("main", "review"). */
    @NotNull
    AppAction getPerspectiveAction(@NotNull String perspective);

    @NotNull
    AppAction getAllAction();

    @NotNull
    AppAction getNewAction();

    @NotNull
    AppAction getViewAction(@NotNull String view);
}
