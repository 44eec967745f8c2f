/*
 * Opens the selected files with the system's file handler. The file count is passed through an
 * OpenFilesLimit check whose maximum comes from a preference, and that check decides whether the
 * opening runs.
 */
package norterex;

import java.io.File;
import java.util.List;

import com.miratra.toolbar.gui.DialogContext;

public final class ExternalAction extends FileSelectionAction {
    /**
     * Preference key for how many files may be opened at once.
     */
    static final String LIMIT_KEY = "openFiles.maximumNumberOfFilesToOpenAtOnce";

    public ExternalAction(RepositoryState root, DialogContext dialogs, BranchView view) {
        super("Open", root, view, ANY, null, null);
    }

    @Override
    protected void execute() {
        open(files(), root, view.getUi());
    }

    static void open(List<FileEntry> files, RepositoryState root, UiContext ui) {
        OpenFilesLimit limit = OpenFilesLimit.create();
        limit.setMaxFilesAtOnce(Preferences.getInt(LIMIT_KEY, 1, 99, 3));
        limit.checkAndRun(files.size(), "Open", "Open", () -> {
            for (FileEntry file : files) {
                // The repository must be open here, because each file's path is made absolute
                // against the repository's directory.
                new FileManager().open(new File(root.getRepository().getDirectory(), file.getPath().getNativePath()));
            }
        }, ui);
    }
}
