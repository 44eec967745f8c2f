/*
 * Builds the five perspective actions as one small ToolbarAction subclass. Each instance holds a
 * title and a Runnable bound to one Perspective method, so executing the action just forwards to
 * the Perspective passed to its factory. The Perspective decides what resetting, saving,
 * maximizing and switching views actually do.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** The actions that change the arrangement of the window's views. */
public final class PerspectiveActions {

    @NotNull
    public static AppAction createReset(@NotNull Perspective perspective, @NotNull MainFrame frame, @NotNull SelectionProvider selection) {
        // The method reference is bound to this perspective when the action is created, so each
        // action always targets the Perspective it was built with.
        return new PerspectiveAction("Reset Perspective", perspective::reset);
    }

    @NotNull
    public static AppAction createSave(@NotNull Perspective perspective, @NotNull MainFrame frame, @NotNull SelectionProvider selection) {
        return new PerspectiveAction("Save Perspective", perspective::save);
    }

    @NotNull
    public static AppAction createMaximizeView(@NotNull Perspective perspective, @NotNull MainFrame frame, @NotNull SelectionProvider selection) {
        return new PerspectiveAction("Maximize View", perspective::toggleMaximizeView);
    }

    @NotNull
    public static AppAction createNextView(@NotNull Perspective perspective, @NotNull MainFrame frame, @NotNull SelectionProvider selection) {
        return new PerspectiveAction("Next View", perspective::activateNextView);
    }

    @NotNull
    public static AppAction createPreviousView(@NotNull Perspective perspective, @NotNull MainFrame frame, @NotNull SelectionProvider selection) {
        return new PerspectiveAction("Previous View", perspective::activatePreviousView);
    }

    /**
     * Holds nothing beyond the title and the Runnable, which is why one class serves all five
     * actions.
     */
    private static final class PerspectiveAction extends ToolbarAction {
        private final Runnable change;

        PerspectiveAction(@NotNull String title, @NotNull Runnable change) {
            super(title);
            this.change = change;
        }

        @Override
        protected void execute() {
            // Runs the bound change on the calling thread with no checks, so any exception from
            // the Perspective reaches the caller.
            change.run();
        }
    }
}
