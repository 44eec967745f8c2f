package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Shows the changes of the selected file in the Changes view: the working tree against the index
 * when they differ, otherwise the index against HEAD.
 */
public final class ChangesAction extends SingleFileAction {

    public ChangesAction(@NotNull RepositoryState root, @NotNull ViewState model, @NotNull BranchView view, @Nullable BranchStore branches,
            @NotNull LogSource logSource, @NotNull DialogContext dialogs) {
        super(ShowChangesTexts.label(), root, view);
        setTooltip(ShowChangesTexts.tooltip());
    }

    @Override
    protected void execute(@NotNull ScanRepository repository, @NotNull Path path) {
        view.getWindow().showDiff(repository.getDirectory(), path, null);
        view.getWindow().showView(MainWindow.CHANGES);
    }
}
