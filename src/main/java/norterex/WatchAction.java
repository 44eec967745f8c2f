package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Watch Repository": while on, the selected repository's HEAD, branches, tags and notes are
 * watched, and when a git command outside the program changes them the journal reads the history
 * again and the working tree is scanned. The choice is kept as the preference "journal.watch".
 */
public final class WatchAction extends RepositoryAction {
    private static final String KEY = "journal.watch";
    /**
     * How often the watched files are checked.
     */
    static final int POLL_MILLIS = 1500;

    @NotNull
    private final ViewState model;
    @Nullable
    private FileWatcher watcher;
    @Nullable
    private File watched;

    public WatchAction(@NotNull RepositoryState root, @Nullable CommitSelection commitSelection, @NotNull ViewState model, @NotNull BranchView view, int maxRows) {
        super("Watch Repository", root, view);
        this.model = model;
        setToggle(true);
        setTooltip("Refresh the journal and the files when git commands outside NorteRex change the repository.");
        Display display = Display.getCurrent();
        if (display != null) {
            display.asyncExec(this::poll);
        }
    }

    /**
     * A watcher of the files git changes when HEAD, a branch, a tag or a note moves.
     */
    static @NotNull FileWatcher watchRefs(@NotNull File workTree) {
        File gitDir = JGitRepository.getGitDir(workTree);
        FileWatcher watcher = new FileWatcher();
        for (String name : new String[] {"HEAD", "logs/HEAD", "packed-refs", "FETCH_HEAD"}) {
            watcher.watch(new File(gitDir, name));
        }
        watchDirectories(watcher, new File(gitDir, "refs"));
        return watcher;
    }

    /**
     * Git replaces a ref file by renaming a lock file in its directory, which changes the
     * directory.
     */
    private static void watchDirectories(@NotNull FileWatcher watcher, @NotNull File directory) {
        watcher.watch(directory);
        File[] children = directory.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                watchDirectories(watcher, child);
            }
        }
    }

    @Override
    public boolean isSelected() {
        return Preferences.getBoolean(KEY, false);
    }

    @Override
    protected void execute() {
        Preferences.setBoolean(KEY, !Preferences.getBoolean(KEY, false));
        watcher = null;
        firePropertyChange(SELECTED);
    }

    /**
     * Runs on the UI thread every POLL_MILLIS while the main window is open.
     */
    private void poll() {
        MainWindow window = view.getWindow();
        if (window.getShell().isDisposed()) {
            return;
        }
        ScanRepository repository = root.getRepository();
        if (!isSelected() || repository == null) {
            watcher = null;
        } else if (watcher == null || !repository.getDirectory().equals(watched)) {
            watcher = watchRefs(repository.getDirectory());
            watched = repository.getDirectory();
        } else if (!watcher.getChangedFiles().isEmpty()) {
            window.getJournalPanel().getJournal().refresh();
            view.rescan(model.getScanOptions(), false);
        }
        window.getDisplay().timerExec(POLL_MILLIS, this::poll);
    }
}
