/*
 * Builds and runs the main SWT window over one directory. The constructor creates the shared
 * services, lays out three sashed columns of tab-folder views, and only then builds the actions,
 * menus and toolbars, because MainActions takes journalPanel and the message model that
 * createViews makes and the popup attaches to the branches view. Scans go through JobRunner. The
 * job callback and StatusUpdater both call scheduleRescan, and the results reach the widgets
 * through addRepository and showStatus. The view listeners write the selection into
 * RepositoryState root, and the menus listen to it. Perspectives choose which views are visible
 * and are kept in Preferences as semicolon-joined view names.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.AppServices;
import com.miratra.toolbar.gui.DialogContext;

/** The main window: the menu bar and toolbars of MainMenuFactory, and the seven views of the selected repository. */
public class MainWindow implements ViewContext, ProjectContext, ViewPreferences, SearchHost, StatusCache, CommitSelection,
        SelectionModel, BuildHost, ToolbarHost, ReviewContext, RefContext, BranchStore, ReviewStore, ViewMenuHost {
    /**
     * Tab titles of the views; they are also the keys of views and viewActions and the names
     * stored in saved perspective layouts.
     */
    static final String REPOSITORIES = "Repositories";
    static final String FILES = "Files";
    static final String OUTPUT = "Output";
    static final String CHANGES = "Changes";
    static final String JOURNAL = "Journal";
    static final String COMMIT_MESSAGE = "Commit Message";
    static final String BRANCHES = "Branches";
    /**
     * Views the review perspective shows when no layout has been saved for it.
     */
    private static final List<String> REVIEW_VIEWS = List.of(FILES, CHANGES, JOURNAL, COMMIT_MESSAGE);
    /**
     * Maps the short names getViewAction receives to tab titles; a name not listed here is used as
     * the title itself.
     */
    private static final Map<String, String> VIEW_NAMES = Map.of("directories", REPOSITORIES, "files", FILES,
            "output", OUTPUT, "changes", CHANGES, "outgoing", JOURNAL, "message", COMMIT_MESSAGE, "branches", BRANCHES);

    private final File directory;
    private final Shell shell;
    private final UiContext uiContext;
    /**
     * Shared repository list and selection state: view listeners write it, windowMenus listens to
     * it, and the journal and message panels are bound to it.
     */
    private final RepositoryState root = new RepositoryState();
    private final Settings settings = new Settings();
    private final ProcessExecutor executor = new ProcessExecutor();
    private final RepositoryPool pool = new PooledRepositoryPool();
    private final RepositoryEnvironment environment;
    private final CommandRunner commandRunner = new CommandRunner(settings);
    private final JobRunner jobs;
    private final HistoryModel historyModel;
    private final BranchView view;
    private final ViewState model = new ViewState(this);
    private final LogSource logSource = new LogSource();
    private final MainMenuFactory menus = new MainMenuFactory(new AppConfig());
    private final ActionGroup actions = new ActionGroup();
    private final ApplicationServices applicationServices;
    private final BuildServer buildServer = new BuildServer();
    private final ToolbarStore toolbarStore = new ToolbarStore();
    /**
     * One tab folder per view, in creation order; that order is the cycling order of activateView
     * and the default list of a non-review perspective.
     */
    private final Map<String, CTabFolder> views = new LinkedHashMap<>();
    /**
     * Show action per view name, cached so that every request for a name gets the same action
     * object.
     */
    private final Map<String, ToolbarAction> viewActions = new LinkedHashMap<>();
    /**
     * Warnings gathered by the refresher, guarded by the list's own monitor; showStatus drains
     * them into one dialog.
     */
    private final List<String> warnings = new ArrayList<>();
    private final IndexRefresher refresher;
    private final NodeModel nodeModel;
    private final ToolRegistry tools;
    private Composite toolbars;
    private SashForm columns;
    private WindowMenus windowMenus;
    private org.eclipse.swt.widgets.List repositoryList;
    private FilesView filesView;
    private BranchesView branchesView;
    private DiffHeaderPanel diffView;
    private CommitJournal journal;
    private CommitJournalPanel journalPanel;
    private CommitMessageController messages;
    /**
     * Set by the diff panel's state callback; stays null until the panel reports one.
     */
    private @Nullable ToggleableState viewModeState;
    private MainActions mainActions;
    /**
     * Current perspective name, read from preferences with main as the default.
     */
    private String perspective = Preferences.getString("perspective", "main");
    /**
     * True from scheduleRescan until the scan job starts; requests arriving in between are
     * dropped, so a burst makes one scan.
     */
    private boolean rescanPending;

    public MainWindow(@NotNull Display display, @NotNull File directory) {
        this.directory = directory;
        shell = new Shell(display);
        shell.setText("NorteRex - " + directory.getPath());
        uiContext = new UiContext(shell);
        environment = new RepositoryEnvironment(executor, directory, pool, WalkOptions.DEFAULT);
        // The JobRunner callback only posts scheduleRescan to the display with asyncExec, so the
        // rescan checks and the shell are always touched on the UI thread.
        jobs = new JobRunner(environment, commandRunner, uiContext, (data, scope, succeeded) -> display.asyncExec(this::scheduleRescan));
        historyModel = new HistoryModel(jobs);
        view = new BranchView(directory.getName(), uiContext, jobs, historyModel, this);
        applicationServices = new StandardServices(this);
        // The Files Show action is created here, before createViews; createView later finds it
        // cached in viewActions instead of making a second one.
        nodeModel = new NodeModel(createViewAction(FILES));
        tools = new ToolRegistry(new StatusAction(root, view), new SynchronizeAction(root, view), new ResetStatusAction(root, view));
        // Scan results reach the window through the RefreshHandler: warnings are passed to warn
        // and found repositories to addRepository.
        refresher = IndexRefresher.create(directory, pool, new GitEnvironment(environment),
                new RefreshHandler(this::warn, this::addRepository), true);

        // The shell is a single grid column: a toolbar row that takes only its height, then the
        // columns sash that fills the rest.
        shell.setLayout(new GridLayout(1, false));
        toolbars = new Composite(shell, SWT.NONE);
        toolbars.setLayout(new GridLayout(4, false));
        toolbars.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        columns = new SashForm(shell, SWT.HORIZONTAL);
        columns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Must run before MainActions below, which reads journalPanel and messages; both are still
        // null until createViews sets them.
        createViews();

        // MainActions receives this window through several of the interfaces it implements, plus
        // the exit action and the commit message model.
        mainActions = new MainActions(view, this, root, actions, new AppServices(this), this, this, commandRunner, nodeModel, tools, model, this,
                new LogModel(), this, new SettingsStore(), createExitAction(), journalPanel, this, this, this, messages.getModel(), this, this);
        registerWindowActions();
        windowMenus = new WindowMenus(shell, menus.getMenuBar(), menus.getActions(), actions, tools.getTools());
        // Menus ask the toolbar store whether an item is hidden.
        windowMenus.hidden = toolbarStore::isHidden;
        shell.setMenuBar(windowMenus.createMenuBar());
        // The popup from menus.createPopup becomes the branches view's context menu, so
        // branchesView must already exist.
        branchesView.getControl().setMenu(windowMenus.createMenu(menus.createPopup(actions).createMenu(), SWT.POP_UP));
        createToolbars();
        root.addListener(windowMenus::update);
        // Any status update notice triggers a rescan; the handler is kept in a variable so the
        // dispose listener can remove the very same instance from StatusUpdater.
        Consumer<Collection<? extends Repository>> rescanHandler = repositories -> scheduleRescan();
        StatusUpdater.addHandler(rescanHandler);
        // On dispose the static handler is removed, running jobs are cancelled and the actions
        // disposed.
        shell.addListener(SWT.Dispose, e -> {
            StatusUpdater.removeHandler(rescanHandler);
            jobs.cancelAll();
            mainActions.dispose();
        });
        // Applies the saved view visibility before the shell is first shown.
        applyPerspective();
        shell.setSize(1200, 800);
    }

    public void open() {
        shell.open();
        // The first scan after opening is a full one.
        rescan(getScanOptions(), true);
    }

    private void createViews() {
        SashForm left = new SashForm(columns, SWT.VERTICAL);
        SashForm middle = new SashForm(columns, SWT.VERTICAL);
        SashForm right = new SashForm(columns, SWT.VERTICAL);
        // Column widths in the ratio 2:4:4; the left column holds Repositories and Branches, the
        // middle Files and Changes, the right Journal, Commit Message and Output.
        columns.setWeights(2, 4, 4);

        org.eclipse.swt.widgets.List repositories = new org.eclipse.swt.widgets.List(createView(left, REPOSITORIES), SWT.SINGLE);
        repositoryList = repositories;
        repositories.addListener(SWT.Selection, e -> {
            // List positions match root.getRepositories() because showStatus fills the list in
            // that order; the bounds check skips an empty selection (-1) and any index outside
            // that list.
            int index = repositories.getSelectionIndex();
            if (index >= 0 && index < root.getRepositories().size()) {
                root.setRoot(root.getRepositories().get(index));
                showStatus();
            }
        });
        setViewControl(REPOSITORIES, repositories);

        branchesView = new BranchesView(createView(left, BRANCHES));
        branchesView.getControl().addListener(SWT.Selection, e -> {
            BranchRef ref = branchesView.getSelectedRef();
            // With no ref selected an empty ScanSelection is set, which clears the ref selection.
            root.setRefSelection(ref != null ? new ScanSelection(new RefSelection(ref, null, null)) : new ScanSelection());
        });
        setViewControl(BRANCHES, branchesView.getControl());
        left.setWeights(1, 2);

        filesView = new FilesView(createView(middle, FILES));
        filesView.getControl().addListener(SWT.Selection, e -> fileSelectionChanged());
        setViewControl(FILES, filesView.getControl());

        // The diff panel's change callback schedules a rescan, its text callback does nothing, and
        // its state callback records viewModeState.
        diffView = new DiffHeaderPanel(createView(middle, CHANGES), true, false, (workTree, path) -> scheduleRescan(), text -> {
        }, state -> viewModeState = state);
        diffView.addRefreshListener(this::updateDiffHeaders);
        setViewControl(CHANGES, diffView);
        middle.setWeights(1, 1);

        // Each call builds a fresh RepositoryState for the given repository; the same provider is
        // given to both the journal and its panel.
        RepositoryStateProvider states = repository -> new RepositoryState(repository);
        journal = new CommitJournal(states);
        journalPanel = new CommitJournalPanel(journal, new ColumnContext(), new TaskQueue("journal"), new GraphSettings(), model, states,
                new SettingsRegistry(), settings, uiContext);
        setViewControl(JOURNAL, journalPanel.create(createView(right, JOURNAL)));
        journalPanel.setJournalState(root);

        Composite messageHost = createView(right, COMMIT_MESSAGE);
        messages = new CommitMessageController(new RepositoryCache(), shell);
        // The host supplier hands the message component the Commit Message tab folder made just
        // above.
        setViewControl(COMMIT_MESSAGE, messages.createComponent(nodeModel, this, new ViewOptions(), () -> messageHost, uiContext).getControl());
        messages.bindRoot(root);

        // The Output tab's shown callback is left empty.
        setViewControl(OUTPUT, commandRunner.createOutputTab(OUTPUT, (tab, shown) -> {
        }).create(createView(right, OUTPUT)));
        // Right column heights in the ratio 3:1:2 for Journal, Commit Message and Output.
        right.setWeights(3, 1, 2);
    }

    /** A tab folder holding one view; the view's control is created in it. */
    private @NotNull Composite createView(@NotNull Composite parent, @NotNull String name) {
        CTabFolder folder = new CTabFolder(parent, SWT.BORDER);
        folder.setLayout(new FillLayout());
        CTabItem item = new CTabItem(folder, SWT.NONE);
        item.setText(name);
        folder.setSelection(item);
        views.put(name, folder);
        // Registers the view's Show action, reusing one already cached under that name.
        viewActions.put(name, createViewAction(name));
        return folder;
    }

    private void setViewControl(@NotNull String name, @NotNull Control control) {
        // Each folder has exactly one item, made by createView; a name without a folder throws
        // NullPointerException here.
        views.get(name).getItem(0).setControl(control);
    }

    private @NotNull ToolbarAction createViewAction(@NotNull String name) {
        ToolbarAction existing = viewActions.get(name);
        if (existing != null) {
            return existing;
        }
        // Running the action calls showView with the captured name.
        ToolbarAction action = new ToolbarAction("Show " + name + " View") {
            @Override
            protected void execute() {
                showView(name);
            }
        };
        viewActions.put(name, action);
        return action;
    }

    /** Shows the view, restoring it when it was hidden, and gives it the focus. */
    public void showView(@NotNull String name) {
        // Names without a folder are ignored.
        CTabFolder folder = views.get(name);
        if (folder == null) {
            return;
        }
        folder.setVisible(true);
        // The parent column is shown too, and both it and the outer sash are re-laid out so the
        // restored folder gets space again.
        folder.getParent().setVisible(true);
        folder.getParent().layout(true);
        columns.layout(true);
        // Focus goes to the single tab's control, so getActiveView afterwards reports this view.
        folder.getItem(0).getControl().setFocus();
    }

    public void hideView(@NotNull String name) {
        CTabFolder folder = views.get(name);
        if (folder != null) {
            folder.setVisible(false);
            folder.getParent().layout(true);
        }
    }

    /** The view holding the focus, or null. */
    public @Nullable String getActiveView() {
        // Climbs from the focused control through its parents until one is a view's folder. Focus
        // inside the Files tree, for example, climbs to the Files folder and returns Files; with
        // no focus control the inner loop never runs and null is returned.
        Control focus = shell.getDisplay().getFocusControl();
        for (Map.Entry<String, CTabFolder> view : views.entrySet()) {
            for (Control control = focus; control != null; control = control.getParent()) {
                if (control == view.getValue()) {
                    return view.getKey();
                }
            }
        }
        return null;
    }

    private void registerWindowActions() {
        // Hides the view that holds the focus; it does nothing when no view has it.
        actions.bind(new ToolbarAction("Hide View") {
            @Override
            protected void execute() {
                String active = getActiveView();
                if (active != null) {
                    hideView(active);
                }
            }
        }, ActionIds.HIDE_VIEW);
        ToolbarAction showToolbar = new ToolbarAction("Show Toolbar") {
            @Override
            protected void execute() {
                // The state comes from the action's check mark, and exclude stops the hidden
                // toolbar row from keeping its space in the shell grid.
                toolbars.setVisible(isSelected());
                ((GridData) toolbars.getLayoutData()).exclude = !isSelected();
                shell.layout(true);
            }
        };
        showToolbar.setCheckable(true);
        // Starts checked, matching the toolbar row being visible at startup.
        showToolbar.setChecked(true);
        actions.bind(showToolbar, ActionIds.SHOW_TOOLBAR);
    }

    private @NotNull ToolbarAction createExitAction() {
        return new ToolbarAction("Exit") {
            @Override
            protected void execute() {
                shell.close();
            }
        };
    }

    private void createToolbars() {
        // Four toolbars, one per column of the four-column toolbar grid, each stretching across
        // its column.
        for (ToolbarModel model : List.of(menus.createMainToolbar(), menus.getFilterToolbar(), menus.getFileToolbar(), menus.getDiffToolbar())) {
            windowMenus.createToolbar(toolbars, model).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        toolbars.layout(true);
    }

    /**
     * Scans the work tree again after the commands that ran; several requests in a row make one
     * scan.
     */
    void scheduleRescan() {
        // Skipped while a scan is already queued but not started, and after the shell is disposed.
        if (!rescanPending && !shell.isDisposed()) {
            rescanPending = true;
            rescan(getScanOptions(), true);
        }
    }

    public void rescan(@NotNull ScanOptions options, boolean full) {
        jobs.run((factory, context, jobOptions, ui) -> {
            // Cleared as soon as the job starts, so a request arriving during the scan queues
            // another one.
            rescanPending = false;
            // A full scan uses Scope.ALL from Path.ROOT, otherwise Scope.RECURSIVE; the factory is
            // cast to RepositoryFactory for the refresher.
            refresher.refresh(Set.of(new ScopedName(Path.ROOT, full ? Scope.ALL : Scope.RECURSIVE)), options, CancellationCheck.NONE, (RepositoryFactory) factory);
            // Returns a step that refreshes the views with showStatus.
            return done -> showStatus();
        });
    }

    private void warn(@NotNull String warning) {
        synchronized (warnings) {
            warnings.add(warning);
        }
    }

    private void addRepository(@NotNull ScanRepository repository) {
        // Runs on the UI thread. A repository whose directory matches a listed one replaces it in
        // place, and stays root if the replaced one was root. Otherwise it is appended, and
        // becomes root when none is set yet.
        shell.getDisplay().asyncExec(() -> {
            List<ScanRepository> repositories = root.getRepositories();
            for (int i = 0; i < repositories.size(); i++) {
                if (repositories.get(i).getDirectory().equals(repository.getDirectory())) {
                    // Compared by identity before the replacement, because afterwards the old
                    // object is gone from the list.
                    boolean selected = repositories.get(i) == root.getRoot();
                    repositories.set(i, repository);
                    if (selected) {
                        root.setRoot(repository);
                    }
                    return;
                }
            }
            repositories.add(repository);
            if (root.getRoot() == null) {
                root.setRoot(repository);
            }
        });
    }

    /** Shows the scanned state in the views: repositories, files, branches and journal. */
    void showStatus() {
        if (shell.isDisposed()) {
            return;
        }
        org.eclipse.swt.widgets.List repositories = repositoryList;
        // The list is rebuilt in root's order, keeping positions aligned with the selection
        // listener in createViews.
        repositories.removeAll();
        for (ScanRepository repository : root.getRepositories()) {
            // The root repository shows its directory name; the others show their ref path.
            repositories.add(repository.getRef().isRoot() ? repository.getDirectory().getName() : repository.getRef().getPath());
        }
        ScanRepository selected = root.getRoot();
        repositories.setSelection(root.getRepositories().indexOf(selected));
        if (selected != null) {
            filesView.show(refresher, selected, FilterAction.createFilter(), Preferences.getBoolean("files.show.subdirectories", false));
            // A JGitRepository is opened only for filling the branches view and is closed by
            // try-with-resources; if opening fails with ProcessException, the view is given null
            // instead.
            try (JGitRepository repository = JGitRepository.open(selected.getDirectory())) {
                branchesView.show(repository);
            } catch (ProcessException e) {
                branchesView.show(null);
            }
        }
        journal.refresh();
        diffView.reload();
        windowMenus.update();
        List<String> shown;
        // Warnings are copied and cleared under the lock, then shown outside it, so one dialog
        // lists everything gathered since the last call, separated by blank lines.
        synchronized (warnings) {
            shown = new ArrayList<>(warnings);
            warnings.clear();
        }
        if (!shown.isEmpty()) {
            MessageBox box = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
            box.setText("Repository Layout");
            box.setMessage(String.join("\n\n", shown));
            box.open();
        }
    }

    /**
     * Splits the Files selection. Each DetailedNode gives a file entry and a node. Any other
     * revision is cast to DirectoryNode and gives a directory entry, marked when its status is
     * EXCLUDED. Entries use paths relative to the selected repository.
     */
    private void fileSelectionChanged() {
        ScanRepository repository = root.getRoot();
        if (repository == null) {
            return;
        }
        List<FileEntry> files = new ArrayList<>();
        List<DirectoryEntry> directories = new ArrayList<>();
        List<DetailedNode> nodes = new ArrayList<>();
        for (Revision revision : filesView.getSelection()) {
            FileEntry entry = FileEntry.of(repository.getDirectory(), revision.getId().relativeTo(repository.getRef()));
            if (revision instanceof DetailedNode node) {
                files.add(entry);
                nodes.add(node);
            } else {
                directories.add(new DirectoryEntry(entry, ((DirectoryNode) revision).getStatus() == ScanState.EXCLUDED));
            }
        }
        nodeModel.setNodes(nodes);
        // Only a single selected file gives a RepoState; zero or several files give
        // RepoState.NONE.
        root.setState(nodes.size() == 1 ? new RepoState(nodes.get(0), null) : RepoState.NONE);
        root.setSelection(new FileSelection(files), new DirectorySelection(directories));
        // Exactly one selected file also opens its changes, with the diff mode picked
        // automatically.
        if (files.size() == 1) {
            showDiff(repository.getDirectory(), files.get(0).getPath(), null);
        }
    }

    /** Shows the file's changes in the Changes view; a null mode picks them automatically. */
    public void showDiff(@NotNull File workTree, @NotNull Path path, @Nullable DiffMode mode) {
        diffView.show(workTree, path, mode);
    }

    private void updateDiffHeaders() {
        Path path = diffView.getPath();
        if (path != null) {
            // In INDEX_VS_HEAD mode the left side is HEAD and the right is Index; any other mode
            // shows Index on the left against Working Tree on the right.
            diffView.setLeftText(diffView.getMode() == DiffMode.INDEX_VS_HEAD ? "HEAD: " + path : "Index: " + path);
            diffView.setRightText(diffView.getMode() == DiffMode.INDEX_VS_HEAD ? "Index: " + path : "Working Tree: " + path);
        }
    }

    private void applyPerspective() {
        // The saved semicolon list for this perspective decides the visible views. Without one,
        // review shows REVIEW_VIEWS and any other name shows every view.
        String saved = Preferences.getString("perspective." + perspective + ".views");
        List<String> shown = saved != null ? List.of(saved.split(";")) : "review".equals(perspective) ? REVIEW_VIEWS : List.copyOf(views.keySet());
        for (Map.Entry<String, CTabFolder> view : views.entrySet()) {
            // Only folders are hidden or shown; the column sashes themselves stay and are re-laid
            // out below.
            view.getValue().setVisible(shown.contains(view.getKey()));
        }
        for (Control column : columns.getChildren()) {
            if (column instanceof SashForm sash) {
                sash.layout(true);
            }
        }
        // Clears any maximized column so the newly chosen views can all be seen.
        columns.setMaximizedControl(null);
        columns.layout(true);
    }

    public void setPerspective(@NotNull String perspective) {
        this.perspective = perspective;
        // Persists the choice so the next window starts with this perspective.
        Preferences.setString("perspective", perspective);
        applyPerspective();
    }

    @Override
    public void reset() {
        // Forgets the saved layout of the current perspective, so applyPerspective falls back to
        // its default list.
        Preferences.setString("perspective." + perspective + ".views", null);
        applyPerspective();
    }

    @Override
    public void save() {
        // Stores the visible views in creation order; a layout showing only Files and Changes is
        // saved as Files;Changes.
        List<String> shown = new ArrayList<>();
        for (Map.Entry<String, CTabFolder> view : views.entrySet()) {
            if (view.getValue().getVisible()) {
                shown.add(view.getKey());
            }
        }
        Preferences.setString("perspective." + perspective + ".views", String.join(";", shown));
    }

    @Override
    public void toggleMaximizeView() {
        String active = getActiveView();
        // If something is maximized, or no view has the focus, every column and the outer sash are
        // restored. Otherwise the focused folder is maximized inside its column and that column
        // inside the window.
        if (columns.getMaximizedControl() != null || active == null) {
            for (Control column : columns.getChildren()) {
                if (column instanceof SashForm sash) {
                    sash.setMaximizedControl(null);
                }
            }
            columns.setMaximizedControl(null);
        } else {
            CTabFolder folder = views.get(active);
            ((SashForm) folder.getParent()).setMaximizedControl(folder);
            columns.setMaximizedControl(folder.getParent());
        }
    }

    @Override
    public void activateNextView() {
        activateView(1);
    }

    @Override
    public void activatePreviousView() {
        activateView(-1);
    }

    private void activateView(int step) {
        // Cycles through the visible views in creation order, wrapping at both ends with floorMod.
        // With no view focused indexOf gives -1, so a step of 1 lands on the first visible view
        // and a step of -1 on the second from last.
        List<String> shown = new ArrayList<>();
        for (Map.Entry<String, CTabFolder> view : views.entrySet()) {
            if (view.getValue().getVisible()) {
                shown.add(view.getKey());
            }
        }
        if (!shown.isEmpty()) {
            int index = shown.indexOf(getActiveView());
            showView(shown.get(Math.floorMod(index + step, shown.size())));
        }
    }

    @Override
    public @NotNull AppAction getPerspectiveAction(@NotNull String name) {
        // A radio item whose checked state is read live from the current perspective; any name
        // other than review is labelled Main Perspective.
        ToolbarAction action = new ToolbarAction("review".equals(name) ? "Review Perspective" : "Main Perspective") {
            @Override
            protected void execute() {
                setPerspective(name);
            }

            @Override
            public boolean isSelected() {
                return name.equals(perspective);
            }
        };
        action.setRadio(true);
        return action;
    }

    @Override
    public @NotNull AppAction getAllAction() {
        return new ToolbarAction("Show All Views") {
            @Override
            protected void execute() {
                // showView makes each folder and its column visible, and the last view shown ends
                // up with the focus.
                for (String name : views.keySet()) {
                    showView(name);
                }
            }
        };
    }

    @Override
    public @NotNull AppAction getNewAction() {
        return new ToolbarAction("New Window") {
            @Override
            protected void execute() {
                // Opens a separate window over the same directory; it builds its own shell, pool,
                // jobs and views.
                new MainWindow(shell.getDisplay(), directory).open();
            }
        };
    }

    @Override
    public @NotNull AppAction getViewAction(@NotNull String name) {
        // Accepts short names such as outgoing, mapped to Journal, or a tab title; an unknown name
        // still gets an action, but its showView finds no folder and does nothing.
        return createViewAction(VIEW_NAMES.getOrDefault(name, name));
    }

    @Override
    public @NotNull ToolbarAction getBranchesAction() {
        return createViewAction(BRANCHES);
    }

    @Override
    public @NotNull ToolbarAction getChangesAction() {
        return createViewAction(CHANGES);
    }

    @Override
    public @Nullable ToolbarAction getFeatureAction() {
        return null;
    }

    @Override
    public @NotNull SelectionContext getSelectionContext() {
        return root;
    }

    @Override
    public void refresh() {
        showStatus();
    }

    @Override
    public @Nullable Repository getRepository() {
        return root.getRepository();
    }

    @Override
    public @Nullable BranchStore getBranchStore() {
        return this;
    }

    public @NotNull Display getDisplay() {
        return shell.getDisplay();
    }

    public @NotNull Shell getShell() {
        return shell;
    }

    @Override
    public @NotNull UiContext getUiContext() {
        return uiContext;
    }

    public @NotNull DialogContext getDialogContext() {
        // A new DialogContext over the shell is made on each call.
        return new DialogContext(shell);
    }

    public @NotNull RepositoryState getRoot() {
        return root;
    }

    public @NotNull File getDirectory() {
        return directory;
    }

    public @NotNull ProcessExecutor getExecutor() {
        return executor;
    }

    public @NotNull RepositoryPool getPool() {
        return pool;
    }

    public @NotNull Settings getSettings() {
        return settings;
    }

    public @NotNull LogSource getLogSource() {
        return logSource;
    }

    public @NotNull MenuSet getMenuSet() {
        // A new MenuSet wrapping the shared menu factory is made on each call.
        return new MenuSet(menus);
    }

    public @NotNull ApplicationServices getApplicationServices() {
        return applicationServices;
    }

    public @NotNull DiffHeaderPanel getDiffView() {
        return diffView;
    }

    public @Nullable ToggleableState getViewModeState() {
        return viewModeState;
    }

    public @NotNull CommandRunner getCommandRunner() {
        return commandRunner;
    }

    public @NotNull HistoryModel getHistoryModel() {
        return historyModel;
    }

    public @NotNull BuildServer getBuildServer() {
        return buildServer;
    }

    public @NotNull ToolbarStore getToolbarStore() {
        return toolbarStore;
    }

    public @NotNull NodeModel getNodeModel() {
        return nodeModel;
    }

    public @NotNull FilesView getFilesView() {
        return filesView;
    }

    public @NotNull BranchesView getBranchesView() {
        return branchesView;
    }

    public @NotNull CommitJournalPanel getJournalPanel() {
        return journalPanel;
    }

    public @NotNull ActionGroup getActions() {
        return actions;
    }

    public @NotNull JobRunner getJobs() {
        return jobs;
    }

    /** What the scans look at: untracked files as the Show Files choices say. */
    public @NotNull ScanOptions getScanOptions() {
        // Returns WalkOptions.DEFAULT, the same options the repository environment was built with.
        return WalkOptions.DEFAULT;
    }
}
