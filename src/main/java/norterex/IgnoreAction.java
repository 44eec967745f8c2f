/*
 * An action that adds the selected files to ignore files. execute collects the selection and the
 * tracked files in it, then opens the dialog. On confirm, a git task takes the tracked files out
 * of the index first. It then writes each file's pattern into the .gitignore of that file's
 * directory.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.miratra.toolbar.gui.DialogContext;

public final class IgnoreAction extends FileSelectionAction {
    private final DialogContext dialogs;

    public IgnoreAction(RepositoryState root, DialogContext dialogs, BranchView view) {
        // The action applies only to files that have no snapshot, or whose snapshot is not already
        // IGNORED.
        super("Ignore", root, view, (status, snapshot, link) -> snapshot == null || snapshot.getValue() != SnapshotValue.IGNORED, null, null);
        this.dialogs = dialogs;
    }

    @Override
    protected void execute() {
        var files = files();
        // Tracked files are gathered before the dialog opens, so the dialog can be told whether
        // any exist.
        var tracked = new ArrayList<TreeFile>();
        for (FileEntry file : files(TRACKED)) {
            tracked.add(new TreeFile(file.getPath()));
        }
        IgnoreFilesDialog dialog = new IgnoreFilesDialog(files, !tracked.isEmpty(), dialogs, view.getUi());
        dialog.open(new DialogAction() {
            @Override
            protected void perform() {
                IgnorePattern pattern = dialog.getParsedPattern();
                File workTree = root.getRepository().getDirectory();
                GitTask.run(view, "Ignore", root.getRepository(), git -> {
                    if (!tracked.isEmpty()) {
                        git.newRmCommand().remove(tracked, true, true, CommandListener.NONE, null);
                    }
                    try {
                        for (FileEntry file : files) {
                            GitIgnoreFile ignore = GitIgnoreFile.load(new File(workTree, Path.createChild(file.getPath().getDirectory(), ".gitignore").getNativePath()));
                            // With no pattern from the dialog, the fallback is anchored, not a
                            // directory and not negated: a file "build.log" writes "/build.log" to
                            // its directory's .gitignore. fromName throws for names it can't
                            // express.
                            ignore.add(pattern != null ? pattern : IgnorePattern.fromName(file.getName(), false, true, false));
                            ignore.removeDuplicates();
                            ignore.save();
                        }
                    } catch (IOException e) {
                        // A failure on one file stops the loop, but the .gitignore files already
                        // saved stay written.
                        throw new ProcessException(e);
                    }
                    return null;
                });
            }
        });
    }
}
