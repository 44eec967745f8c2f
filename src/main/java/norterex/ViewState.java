package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a window's views show: the diff pane with the ref it compares, the file filter and the scan options, and the refs model the actions refresh. */
public class ViewState implements IntegrationSpec, ViewHandle, CommitOptions, GitContext {
    private final MainWindow window;
    private @Nullable BaseDiffPane pane;
    private @Nullable RefName ref;

    public ViewState(@NotNull MainWindow window) {
        this.window = window;
    }

    public @NotNull RefContext getRefs() {
        return window;
    }

    /** The Show Files choices. */
    public @NotNull NodeFilter getFilter() {
        return FilterAction.createFilter();
    }

    public @NotNull Workspace getWorkspace() {
        return window;
    }

    public @NotNull ScanOptions getScanOptions() {
        return window.getScanOptions();
    }

    public @NotNull Settings getSettings() {
        return window.getSettings();
    }

    public @NotNull SelectionModel getSelection() {
        return window;
    }

    /** The most commits the journal lists. */
    public int getMaxRows() {
        return Preferences.getInt("journal.maxRows", 1, 100000, 1000);
    }

    public boolean isActive() {
        return pane != null;
    }

    public @Nullable RefName getRef() {
        return ref;
    }

    public @NotNull ViewHandle getView() {
        return this;
    }

    @Override
    public @Nullable BaseDiffPane getPane() {
        return pane;
    }
}
