package norterex;

import org.jetbrains.annotations.NotNull;

/** The host of a window's repository actions: it names the window, runs their jobs and gives them the UI context and the history model. */
public class BranchView implements ActionEnvironment, JournalView {
    private final String name;
    private final UiContext ui;
    private final JobRunner jobs;
    private final HistoryModel model;
    private final MainWindow window;

    public BranchView(@NotNull String name, @NotNull UiContext ui, @NotNull JobRunner jobs, @NotNull HistoryModel model, @NotNull MainWindow window) {
        this.window = window;
        this.name = name;
        this.ui = ui;
        this.jobs = jobs;
        this.model = model;
    }

    public @NotNull MainWindow getWindow() {
        return window;
    }

    public @NotNull UiContext getUi() {
        return ui;
    }

    public @NotNull JobRunner getTasks() {
        return jobs;
    }

    @Override
    public @NotNull JobRunner getJobRunner() {
        return jobs;
    }

    @Override
    public @NotNull HistoryModel getModel() {
        return model;
    }

    /** Scans the work tree of the selected repository again; full also scans its submodules. */
    public void rescan(@NotNull ScanOptions options, boolean full) {
        window.rescan(options, full);
    }
}
