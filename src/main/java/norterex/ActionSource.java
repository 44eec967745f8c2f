/*
 * Carries the repository state, view state and branch view an action starts from, and copies them
 * into an action context; it reports itself as unavailable.
 */
package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where an action started: the repository state, view state and branch view an action runs on. */
public class ActionSource extends ToolbarAction {
    public static final String MODEL = "model";
    public static final String VIEW = "view";

    @NotNull
    private final RepositoryState root;
    @NotNull
    private final ViewState model;
    @NotNull
    private final BranchView view;

    public ActionSource(@NotNull RepositoryState root, @NotNull ViewState model, @NotNull BranchView view) {
        this.root = root;
        this.model = model;
        this.view = view;
    }

    /**
     * Root's entries are copied first, so the model and view entries put afterwards replace any
     * values root holds under those keys.
     */
    public void fillContext(@NotNull ActionContext context) {
        context.putAll(root);
        context.put(MODEL, model);
        context.put(VIEW, view);
    }

    @Nullable
    public Shell getWindow() {
        // Display.getCurrent is null off the UI thread, and then no window is returned.
        final Display display = Display.getCurrent();
        return display != null ? display.getActiveShell() : null;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }
}
