/*
 * Holds a window's repository list, the current root among them, the file, directory and ref
 * selections and the repo state, and runs the registered listeners after every change except
 * setState. setRoot adds a new root to the list; removeRepository moves the root to the first
 * remaining repository, or to null when none is left. The two shared constants are plain instances
 * created without a repository.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root model of a window: its repositories, the selected one and what is selected in its views. */
public class RepositoryState extends ActionContext implements ScanItem, SelectionContext, JournalState, MainFrame {
    public static final RepositoryState VALID = new RepositoryState();
    public static final RepositoryState UNAVAILABLE = new RepositoryState();

    /**
     * Copy-on-write, so a listener can add another listener while fireChanged is iterating without
     * a ConcurrentModificationException.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final List<ScanRepository> repositories = new ArrayList<>();
    private @Nullable ScanRepository root;
    private @NotNull FileSelection fileSelection = new FileSelection(List.of());
    private @NotNull DirectorySelection directorySelection = new DirectorySelection(List.of());
    private @NotNull ScanSelection selection = new ScanSelection();
    private @NotNull RepoState state = RepoState.NONE;
    /**
     * The repository this state was made for; getAuxiliaryBranches prefers it over root.
     */
    private final @Nullable Repository repository;

    public RepositoryState() {
        this(null);
    }

    /** The state kept for one repository, whatever the window shows. */
    public RepositoryState(@Nullable Repository repository) {
        this.repository = repository;
    }

    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public @Nullable ScanRepository getRoot() {
        return root;
    }

    public void setRoot(@Nullable ScanRepository root) {
        this.root = root;
        // contains keeps a root that is already listed from being added twice.
        if (root != null && !repositories.contains(root)) {
            repositories.add(root);
        }
        fireChanged();
    }

    public void removeRepository(@NotNull ScanRepository repository) {
        repositories.remove(repository);
        if (root == repository) {
            // setRoot runs the listeners itself, so only the other branch calls fireChanged, and
            // each removal notifies once.
            setRoot(repositories.isEmpty() ? null : repositories.get(0));
        } else {
            fireChanged();
        }
    }

    public void setSelection(@NotNull FileSelection files, @NotNull DirectorySelection directories) {
        this.fileSelection = files;
        this.directorySelection = directories;
        fireChanged();
    }

    public void setState(@NotNull RepoState state) {
        // Unlike the other setters, this notifies no listener.
        this.state = state;
    }

    public @NotNull AuxiliaryBranches getAuxiliaryBranches() {
        return new AuxiliaryBranches(Assert.notNull(repository != null ? repository : root));
    }

    public void setRefSelection(@NotNull ScanSelection selection) {
        this.selection = selection;
        fireChanged();
    }

    @Override
    public @Nullable ScanRepository getRepository() {
        return root;
    }

    @Override
    public @NotNull List<ScanRepository> getRepositories() {
        // The live list, not a copy: callers see later additions and removals.
        return repositories;
    }

    @Override
    public @Nullable RepositoryInfo getRepositoryInfo() {
        return root;
    }

    @Override
    public @NotNull FileSelection getFileSelection() {
        return fileSelection;
    }

    @Override
    public @NotNull DirectorySelection getDirectorySelection() {
        return directorySelection;
    }

    @Override
    public @NotNull RepoState getState() {
        return state;
    }

    @Override
    public @Nullable BranchInfo getBranchInfo() {
        return root != null ? root.getBranchInfo() : null;
    }

    @Override
    public @NotNull ScanSelection getSelection() {
        return selection;
    }
}
