package norterex;

import org.jetbrains.annotations.NotNull;

/** An action on the file selected alone in its window's repository: enabled while there is one. */
abstract class SingleFileAction extends RepositoryAction {

    protected SingleFileAction(@NotNull String title, @NotNull RepositoryState root, @NotNull BranchView view) {
        super(title, root, view);
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && root.getFileSelection().getSingleFile() != null;
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        FileEntry file = root.getFileSelection().getSingleFile();
        if (file != null) {
            execute(repository, file.getPath());
        }
    }

    protected abstract void execute(@NotNull ScanRepository repository, @NotNull Path path);
}
