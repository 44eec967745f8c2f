/*
 * Renames the one selected tracked file within its own directory. It asks for a new name, rejects
 * one that contains "/" or names an existing file there, and then runs git mv through GitTask.run.
 */
package norterex;

import java.io.File;

public final class FileRenameAction extends FileSelectionAction {
    public FileRenameAction(RepositoryState root, BranchView view) {
        super("Rename", root, view, TRACKED, null, null);
    }

    @Override
    protected boolean canApply() {
        // A selection of more or fewer than one tracked file disables the action.
        return super.canApply() && files().size() == 1;
    }

    @Override
    protected void execute() {
        Path source = files().get(0).getPath();
        File folder = new File(root.getRepository().getDirectory(), source.getDirectory().getNativePath());
        String name = new TextInputDialog("Rename", "Rename '" + source + "' to:", "Name:", source.getName(),
                value -> value.contains("/") || new File(folder, value).exists() ? "Enter the name of no existing file." : null, view.getUi()).ask();
        // A null name skips the rename, and no git task runs.
        if (name != null) {
            GitTask.run(view, "Rename", root.getRepository(), git -> {
                git.newMvCommand().move(source, Path.createChild(source.getDirectory(), name), false, CommandListener.NONE);
                return null;
            });
        }
    }
}
