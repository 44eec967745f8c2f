package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Shows the changes of the selected file in the Changes view: the working tree against the index
 * when they differ, otherwise the index against HEAD.
 */
public final class ChangesAction extends RepositoryAction {

    public ChangesAction(@NotNull RepositoryState root, @NotNull ViewState model, @NotNull BranchView view, @Nullable BranchStore branches,
            @NotNull LogSource logSource, @NotNull DialogContext dialogs) {
        super(ShowChangesTexts.label(), root, view);
        setTooltip(ShowChangesTexts.tooltip());
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && root.getFileSelection().getSingleFile() != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        FileEntry file = root.getFileSelection().getSingleFile();
        if (repository == null || file == null) {
            return;
        }
        view.getWindow().showDiff(repository.getDirectory(), file.getPath(), null);
        view.getWindow().showView(MainWindow.CHANGES);
    }
}
