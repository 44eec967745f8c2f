package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One of the Diff menu's compare choices: shows the file of the Changes view (or the selected
 * file) comparing the index with HEAD, the working tree with the index, or, with a null mode,
 * whichever differs. Checked while the view shows that choice.
 */
public final class DiffModeAction extends RepositoryAction {
    @Nullable
    private final DiffMode mode;

    public DiffModeAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable DiffMode mode) {
        super(mode != null ? mode.getLabel() : "Automatic", root, view);
        this.mode = mode;
        setRadio(true);
    }

    @Override
    public boolean isSelected() {
        DiffHeaderPanel diffView = view.getWindow().getDiffView();
        return diffView.getPath() != null && diffView.getComparedPath() == null && diffView.getRequestedMode() == mode;
    }

    @Override
    protected boolean canApply() {
        DiffHeaderPanel diffView = view.getWindow().getDiffView();
        return diffView.getPath() != null || root.getRepository() != null && root.getFileSelection().getSingleFile() != null;
    }

    @Override
    protected void execute() {
        DiffHeaderPanel diffView = view.getWindow().getDiffView();
        File workTree = diffView.getWorkTree();
        Path path = diffView.getPath();
        ScanRepository repository = root.getRepository();
        FileEntry file = root.getFileSelection().getSingleFile();
        if (workTree == null || path == null) {
            if (repository == null || file == null) {
                return;
            }
            workTree = repository.getDirectory();
            path = file.getPath();
        }
        view.getWindow().showDiff(workTree, path, mode);
        firePropertyChange(SELECTED);
    }
}
