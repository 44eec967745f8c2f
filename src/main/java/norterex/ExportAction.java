/*
 * Toolbar action that copies the HEAD version of each selected file into a folder the user picks.
 * It resolves HEAD once, looks up each file in HEAD's tree and writes the blob bytes to the same
 * relative path under the folder. Files that HEAD lacks are collected and listed in a warning at
 * the end. An I/O or process failure stops the export and shows an error box.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * "Export": writes the selected files as HEAD has them into a chosen folder, each under its path
 * in the working tree. Files that HEAD lacks are left out and named afterwards.
 */
public final class ExportAction extends ToolbarAction {
    @NotNull
    private final RepositoryState root;

    public ExportAction(@NotNull RepositoryState root, @NotNull NodeModel nodes) {
        super(Messages.withEllipsis("Export"));
        this.root = root;
        setTooltip("Export the selected files as committed in HEAD to a folder.");
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && root.getFileSelection().hasFiles();
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        List<FileEntry> files = root.getFileSelection().getFiles();
        Shell shell = Display.getCurrent().getActiveShell();
        // Without an active shell no dialog can be parented, so the action does nothing.
        if (repository == null || files.isEmpty() || shell == null) {
            return;
        }
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setText("Export");
        dialog.setMessage("Choose the folder to export the selected files (as committed in HEAD) to.");
        String folder = dialog.open();
        // Null means the folder dialog was cancelled.
        if (folder == null) {
            return;
        }
        List<String> skipped = new ArrayList<>();
        try (JGitRepository git = JGitRepository.open(repository.getDirectory())) {
            Repository repo = git.getRepository();
            ObjectId head = repo.resolve(Constants.HEAD);
            try (RevWalk walk = new RevWalk(repo)) {
                // In a repository with no commits HEAD doesn't resolve, so tree stays null and
                // every file is reported as skipped.
                RevTree tree = head != null ? walk.parseCommit(head).getTree() : null;
                for (FileEntry file : files) {
                    // TreeWalk.forPath gives null when the path is absent from the tree, and
                    // try-with-resources accepts a null resource. Both the missing-HEAD case and
                    // the missing-file case therefore reach the skip branch.
                    try (TreeWalk treeWalk = tree != null ? TreeWalk.forPath(repo, file.getPath().getPathString(), tree) : null) {
                        if (treeWalk == null) {
                            skipped.add(file.getDisplayPath());
                            continue;
                        }
                        // The native path keeps each file's place under the working tree:
                        // src/a.txt is written to folder/src/a.txt.
                        File target = new File(folder, file.getPath().getNativePath());
                        // Missing parent folders are created. Files.newOutputStream truncates any
                        // existing file at the target, so earlier exports are overwritten.
                        Files.createDirectories(target.getParentFile().toPath());
                        try (OutputStream out = Files.newOutputStream(target.toPath())) {
                            // Index 0 is the walk's only tree, HEAD's. copyTo writes the stored
                            // blob bytes with no line-ending conversion.
                            repo.open(treeWalk.getObjectId(0)).copyTo(out);
                        }
                    }
                }
            }
        } catch (IOException | ProcessException e) {
            // Files written before the failure stay in the folder, and the skipped list is not
            // shown in this case.
            show(shell, SWT.ICON_ERROR, "Can't export the files to " + folder + ".\n\n" + e.getMessage());
            return;
        }
        if (!skipped.isEmpty()) {
            // Shown only after a run without errors, with each skipped file's display path on its
            // own line.
            show(shell, SWT.ICON_WARNING, "These files are not in HEAD and were not exported:\n\n" + String.join("\n", skipped));
        }
    }

    /**
     * Shows a modal box with an OK button; open returns when the user closes it.
     */
    private static void show(@NotNull Shell shell, int icon, @NotNull String message) {
        MessageBox box = new MessageBox(shell, icon | SWT.OK);
        box.setText("Export");
        box.setMessage(message);
        box.open();
    }
}
