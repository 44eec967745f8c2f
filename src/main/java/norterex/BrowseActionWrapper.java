/*
 * Opens the system file manager at the single selected file, or at the repository directory when
 * no single file is selected, and is enabled only while a repository is open.
 */
package norterex;

import java.io.File;

/** Shows the selected file, or else the working tree, in the system's file manager. */
public final class BrowseActionWrapper extends ToolbarAction {
    private final RepositoryState root;

    public BrowseActionWrapper(RepositoryState root, ViewState model, BranchView view) {
        super("Show in File Manager");
        this.root = root;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null;
    }

    @Override
    protected void execute() {
        FileEntry file = root.getFileSelection().getSingleFile();
        File workTree = root.getRepository().getDirectory();
        // Selected paths are relative to the repository directory, so the path is joined to it in
        // native form before it is revealed.
        new FileManager().reveal(file != null ? new File(workTree, file.getPath().getNativePath()) : workTree);
    }
}
