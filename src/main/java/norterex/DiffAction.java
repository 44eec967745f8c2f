package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.DialogContext;

/**
 * "Show Changes": shows the selected file's changes (through the ChangesAction it wraps), or,
 * without a selected file, brings up the Changes view with the file it shows.
 */
public final class DiffAction extends ToolbarAction {
    @NotNull
    private final ChangesAction changes;
    @NotNull
    private final DiffHeaderPanel diffView;
    @NotNull
    private final BranchView view;

    public DiffAction(@NotNull ChangesAction changes, @NotNull ActionSource source, @NotNull RepositoryState root, @NotNull ViewState model,
            @NotNull DiffHeaderPanel diffView, @NotNull BranchView view, @NotNull LogSource logSource, @NotNull DialogContext dialogs) {
        super(ShowChangesTexts.label());
        this.changes = changes;
        this.diffView = diffView;
        this.view = view;
        setTooltip(ShowChangesTexts.tooltip());
    }

    @Override
    protected boolean canApply() {
        return changes.isEnabled() || diffView.getPath() != null;
    }

    @Override
    protected void execute() {
        if (changes.isEnabled()) {
            changes.trigger();
            return;
        }
        view.getWindow().showView(MainWindow.CHANGES);
    }
}
