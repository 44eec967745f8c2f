/*
 * Keeps at most one Log window per repository id in a static map: open creates and registers a
 * window, activate finds it again, and a dispose listener removes it. The constructor builds the
 * shell, then fills the window's RepositoryState with the UI context and the journal panel before
 * binding the actions, so journalOf and uiOf resolve to this window. After the shell opens, poll
 * reschedules itself on the display timer and refreshes the journal when watched refs change.
 * Selecting commits updates the changes pane and mirrors the selection into the main window's
 * journal.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** A repository's Log window: ActionMenuBuilder's menus and toolbar over its commits and the selected commit's changes. */
public final class LogWindow {
    /** The values a Log window's RepositoryState holds for the actions built on it. */
    static final String JOURNAL = "log.journal";
    static final String UI = "log.ui";
    /**
     * Entries are added only by open and removed only by the shell's dispose listener; refreshAll
     * and getJournals iterate over the open windows.
     */
    private static final Map<String, LogWindow> openWindows = new HashMap<>();

    private final MainWindow window;
    private final ScanRepository repository;
    private final Shell shell;
    private final RepositoryState state = new RepositoryState();
    private final ActionGroup actions;
    private final WindowMenus menus;
    private final CommitJournalPanel journal;
    private final StyledText changes;
    private final FileWatcher watcher;
    /**
     * The commit ids last pushed to the main journal; it starts empty, so a first empty selection
     * pushes nothing.
     */
    private Set<String> mirrored = Set.of();

    private LogWindow(BranchView view, ScanRepository repository, ToolRegistry tools) {
        window = view.getWindow();
        this.repository = repository;
        shell = new Shell(window.getDisplay(), SWT.SHELL_TRIM);
        shell.setText(LogStrings.getLogTitle() + " - " + repository.getDirectory().getPath());
        UiContext ui = new UiContext(shell);
        actions = new ActionGroup(window.getActions());
        state.setRoot(repository);
        // The state is filled before the journal and the actions exist, so anything built on it
        // finds this window's UiContext through uiOf.
        state.put(UI, ui);
        shell.setLayout(new GridLayout());
        ActionMenuBuilder builder = new ActionMenuBuilder();
        menus = new WindowMenus(shell, builder.getMenuBar(), builder.getActionSet(), actions, tools.getTools());
        Control toolbar = menus.createToolbar(shell, builder.createToolbarModel());
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SashForm sash = new SashForm(shell, SWT.VERTICAL);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Each call makes a fresh RepositoryState, separate from this window's state.
        RepositoryStateProvider states = RepositoryState::new;
        journal = new CommitJournalPanel(new CommitJournal(states), new ColumnContext(), new TaskQueue("log journal"), new GraphSettings(), new ViewState(window),
                states, new SettingsRegistry(), window.getSettings(), ui);
        journal.create(sash);
        // Setting the journal's state and then storing the journal under JOURNAL makes
        // journalOf(state) return this window's journal instead of the main window's.
        journal.setJournalState(state);
        journal.addSelectionListener(this::commitSelected);
        state.put(JOURNAL, journal);
        changes = new StyledText(sash, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        HistoryWindow.colorDiffLines(changes);

        // The ids are indexed by Kind.ordinal(), so their order must follow the declaration order
        // of SelectedCommitAction.Kind; a seventh Kind value would throw
        // ArrayIndexOutOfBoundsException.
        ActionId[] ids = {LogActions.COPY_MESSAGE, LogActions.COPY_ID, LogActions.SELECT_PARENT_COMMIT, LogActions.SELECT_CHILD_COMMIT,
                LogActions.NAVIGATION_PRIMARY, LogActions.REVEAL_COMMIT};
        for (SelectedCommitAction.Kind kind : SelectedCommitAction.Kind.values()) {
            actions.bind(new SelectedCommitAction(kind, state, view), ids[kind.ordinal()]);
        }
        actions.bind(new NavigateToAction(window, state, view), LogActions.NAVIGATION_SECONDARY);
        actions.bind(new SearchAction(state, view), CommonActions.FILTER_COMMITS);
        actions.bind(new FileHistoryAction(window.getRoot(), view, false), LogActions.FILE_LOG);
        actions.bind(new FileHistoryAction(window.getRoot(), view, true), LogActions.FILE_LOG_EXTENDED);
        actions.bind(NotesAction.create(window, state, view), LogActions.ADD_COMMENT);
        actions.bind(NotesAction.createNavigation(state, view, true), LogActions.NEXT_COMMENT);
        actions.bind(NotesAction.createNavigation(state, view, false), LogActions.PREVIOUS_COMMENT);
        actions.bind(new ToolbarAction("Refresh") {
            @Override
            protected void execute() {
                refresh();
            }
        }, LogActions.REFRESH);
        ToolbarAction showToolbar = new ToolbarAction("Show Toolbar") {
            @Override
            protected void execute() {
                // Setting exclude as well as visibility makes the GridLayout give the hidden
                // toolbar no space, and layout(true) then reflows the shell.
                toolbar.setVisible(isSelected());
                ((GridData) toolbar.getLayoutData()).exclude = !isSelected();
                shell.layout(true);
            }
        };
        showToolbar.setCheckable(true);
        // It starts checked because the toolbar is created visible.
        showToolbar.setChecked(true);
        actions.bind(showToolbar, CommonActions.SHOW_TOOLBAR);
        shell.setMenuBar(menus.createMenuBar());

        // Every change to the state refreshes the menus, so the actions' enablement follows the
        // selection.
        state.addListener(menus::update);
        // The watcher covers the repository directory's refs; only poll reads it.
        watcher = WatchAction.watchRefs(repository.getDirectory());
        // Removing the window on dispose means activate no longer finds it and the next open
        // builds a new one.
        shell.addListener(SWT.Dispose, e -> openWindows.values().remove(this));
        shell.setSize(1200, 800);
    }

    /** Opens the Log window of the repository, or brings its open one to the front. */
    static void open(@NotNull BranchView view, @NotNull ScanRepository repository, @NotNull ToolRegistry tools) {
        // The window is registered before its shell opens, and poll is called last, after the
        // shell exists, to start the refresh loop.
        if (!activate(repository)) {
            LogWindow log = new LogWindow(view, repository, tools);
            openWindows.put(repository.getId(), log);
            log.shell.open();
            log.poll();
        }
    }

    /** Brings the open Log window of the repository to the front; false when there is none. */
    static boolean activate(@NotNull Repository repository) {
        // Restores a minimized window before forcing it active.
        LogWindow log = openWindows.get(repository.getId());
        if (log != null) {
            log.shell.setMinimized(false);
            log.shell.forceActive();
        }
        return log != null;
    }

    static void refreshAll() {
        for (LogWindow log : openWindows.values()) {
            log.refresh();
        }
    }

    /** The main window's journal and those of the open Log windows. */
    static @NotNull List<CommitJournalPanel> getJournals(@NotNull BranchView view) {
        // The list is copied into a new ArrayList because List.of is immutable, and the main
        // window's journal comes first.
        List<CommitJournalPanel> journals = new ArrayList<>(List.of(view.getWindow().getJournalPanel()));
        for (LogWindow log : openWindows.values()) {
            journals.add(log.journal);
        }
        return journals;
    }

    /** The journal an action built on the root works on: a Log window's, or the main window's. */
    static @NotNull CommitJournalPanel journalOf(@NotNull RepositoryState root, @NotNull BranchView view) {
        // A state without a journal under JOURNAL, such as the main window's, falls back to the
        // main window's journal.
        return root.get(JOURNAL) instanceof CommitJournalPanel journal ? journal : view.getWindow().getJournalPanel();
    }

    /** The window that parents the dialogs of an action built on the root. */
    static @NotNull UiContext uiOf(@NotNull RepositoryState root, @NotNull BranchView view) {
        return root.get(UI) instanceof UiContext ui ? ui : view.getUi();
    }

    private void refresh() {
        journal.getJournal().refresh();
    }

    /** Reads the history again when git changed HEAD, a branch, a tag or a note. */
    private void poll() {
        if (!shell.isDisposed()) {
            // A refresh happens only when the watcher reports changed files, so an idle repository
            // is not read again.
            if (!watcher.getChangedFiles().isEmpty()) {
                refresh();
            }
            // The poll reschedules itself every POLL_MILLIS and stops once the shell is disposed,
            // because the isDisposed check then skips the call.
            shell.getDisplay().timerExec(WatchAction.POLL_MILLIS, this::poll);
        }
    }

    /** The main window's Journal follows a changed selection (for the main window's commit actions) while it shows this repository. */
    private void commitSelected() {
        List<JournalCommit> selected = journal.getSelectedCommits();
        Set<String> ids = new HashSet<>();
        for (JournalCommit commit : selected) {
            ids.add(commit.getId().asString());
        }
        // Comparing id sets skips the work when the listener fires again with the same commits.
        if (!ids.equals(mirrored)) {
            mirrored = ids;
            ScanRepository shown = window.getRoot().getRepository();
            // The selection is pushed to the main journal only while that journal shows this
            // repository; otherwise an empty set is passed instead.
            HistoryWindow.selectInJournal(window.getJournalPanel(), shown != null && shown.getId().equals(repository.getId()) ? ids : Set.of());
            // Only the first selected commit's changes are shown, and an empty selection clears
            // the pane.
            changes.setText(selected.isEmpty() ? "" : HistoryWindow.show(repository, selected.get(0).getCommit().name(), null));
            menus.update();
        }
    }
}
