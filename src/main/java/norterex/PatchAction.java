package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Create Patch": writes the changes of the selected files (all changed files when none is
 * selected) between HEAD and the working tree to a patch file ("git diff HEAD"). With the Journal
 * view active and commits selected there, it writes those commits as patches ("git
 * format-patch") instead.
 */
public final class PatchAction extends RepositoryAction {
    private static final String DIRECTORY_KEY = "patch.directory";

    public PatchAction(@NotNull RepositoryState root, @NotNull SelectionModel selection, @NotNull ViewState model, @NotNull BranchView view) {
        super(CreatePatchTexts.label(), root, view);
        setTooltip("Create a patch file from the changes of the selected files, or from the commits selected in the Journal.");
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        MainWindow window = view.getWindow();
        List<JournalCommit> commits = MainWindow.JOURNAL.equals(window.getActiveView()) ? new ArrayList<>(window.getJournalPanel().getSelectedCommits()) : List.of();
        File target = askFile(window.getShell(), SWT.SAVE, commits.isEmpty() ? "changes.patch" : "commits.patch");
        if (target == null) {
            return;
        }
        if (!commits.isEmpty()) {
            // the Journal lists the newest first; a patch series starts with the oldest
            Collections.reverse(commits);
            commits.sort(Comparator.comparingInt(commit -> commit.getCommit().getCommitTime()));
            List<String> ids = new ArrayList<>();
            for (JournalCommit commit : commits) {
                ids.add(commit.getCommit().getName());
            }
            GitTask.run(view, "Create Patch", repository, git -> {
                git.newDiffCommand().formatPatches(target, ids);
                report("Wrote " + ids.size() + (ids.size() == 1 ? " commit" : " commits") + " to " + target);
                return null;
            });
            return;
        }
        List<TreeFile> files = new ArrayList<>();
        for (FileEntry file : root.getFileSelection().getFiles()) {
            files.add(new TreeFile(file.getPath()));
        }
        GitTask.run(view, "Create Patch", repository, git -> {
            String head;
            try {
                head = git.getRepo().getRepository().resolve(Constants.HEAD) != null ? Constants.HEAD : null;
            } catch (IOException e) {
                throw new ProcessException(e);
            }
            git.newDiffCommand().createPatch(target, head, null, false, files);
            report("Wrote the changes to " + target);
            return null;
        });
    }

    /**
     * Asks for a patch file to write (SWT.SAVE) or read (SWT.OPEN), starting in the folder of the
     * last one; null when cancelled.
     */
    @Nullable
    static File askFile(@NotNull Shell shell, int style, @Nullable String name) {
        FileDialog dialog = new FileDialog(shell, style);
        dialog.setText(style == SWT.SAVE ? "Save Patch" : "Open Patch");
        dialog.setFilterExtensions(new String[] {"*.patch;*.diff", "*"});
        dialog.setFilterNames(new String[] {"Patch Files (*.patch, *.diff)", "All Files"});
        dialog.setFilterPath(Preferences.getString(DIRECTORY_KEY));
        dialog.setOverwrite(true);
        if (name != null) {
            dialog.setFileName(name);
        }
        String path = dialog.open();
        if (path == null) {
            return null;
        }
        File file = new File(path);
        Preferences.setString(DIRECTORY_KEY, file.getParent());
        return file;
    }

    /**
     * Adds a line to the Output view of the running command.
     */
    static void report(@NotNull String line) {
        Context context = Context.current();
        if (context != null && context.getProgress() != null) {
            context.getProgress().handleLine(line);
        }
    }
}
