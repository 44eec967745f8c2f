/*
 * Shows commits in an SWT table under an options bar and rebuilds the rows off the UI thread.
 * create() builds the widgets, registers the panel in the shared openPanels list until disposal,
 * and calls refresh(). refresh() captures the current selection on the UI thread, runs the
 * subclass's buildRows on a background TaskQueue, and hands the result to showRows. showRows swaps
 * the rows, reselects commits with the same key and notifies the selection listeners. Subclasses
 * supply the columns, options bar, row keys and row building, and nothing is built until
 * setJournalState has been called.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view listing commits in a table with an options bar above it. */
public abstract class JournalPanel implements JournalSource {
    /** The open journals, told about settings changes made in one of them. */
    private static final List<JournalPanel> openPanels = new CopyOnWriteArrayList<>();

    @NotNull
    private final CommitJournal journal;
    @NotNull
    private final ColumnContext columns;
    /**
     * Shared by row builds and enqueue() tasks, and shut down when root is disposed.
     */
    private final TaskQueue rowQueue = new TaskQueue("journal rows");
    /**
     * Copy-on-write, so listeners can be added while a notification loop iterates.
     */
    private final List<Runnable> selectionListeners = new CopyOnWriteArrayList<>();
    private Composite root;
    private JournalTable table;
    private JournalState journalState;
    /**
     * Replaced, never changed in place: showRows swaps in a new unmodifiable list.
     */
    private List<JournalCommit> commits = Collections.emptyList();
    /**
     * Keyed by commit id; null messages are removed rather than stored, since ConcurrentHashMap
     * rejects null values.
     */
    private final Map<CommitId, String> editedMessages = new ConcurrentHashMap<>();

    protected JournalPanel(@NotNull CommitJournal journal, @NotNull ColumnContext columns) {
        this.journal = journal;
        this.columns = columns;
    }

    @NotNull
    public Control create(@NotNull Composite parent) {
        root = new Composite(parent, SWT.NONE);
        // Zero margins and spacing make the options bar and the table sit flush.
        final GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        root.setLayout(layout);
        table = new JournalTable(root);
        table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setupColumns(columns, table);
        attachTableListeners(table);
        final Control options = createOptionsPanel(root);
        options.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The options bar is created after the table but moved above it, so it comes first in the
        // one-column grid.
        options.moveAbove(table.getTable());
        table.getTable().addListener(SWT.Selection, event -> selectionChanged());
        openPanels.add(this);
        // Disposal unregisters the panel and stops the row queue.
        root.addListener(SWT.Dispose, event -> {
            openPanels.remove(this);
            rowQueue.shutdown();
        });
        // Does nothing yet if no JournalState has been set.
        refresh();
        return root;
    }

    /** The table of commits. */
    public Control getWidget() {
        // Null before create().
        return table != null ? table.getTable() : null;
    }

    @NotNull
    public CommitJournal getJournal() {
        return journal;
    }

    /** Sets what the journal shows and rebuilds the rows. */
    public void setJournalState(@NotNull JournalState state) {
        this.journalState = state;
        refresh();
    }

    /** Builds the rows again in the background and shows them. */
    public void refresh() {
        // Returns without effect before create(), after disposal, or before setJournalState.
        if (root == null || root.isDisposed() || journalState == null) {
            return;
        }
        final Display display = root.getDisplay();
        if (display.isDisposed()) {
            return;
        }
        // The selection is read inside asyncExec, on the UI thread, where table access belongs.
        display.asyncExec(() -> {
            if (root.isDisposed()) {
                return;
            }
            final List<JournalCommit> selected = getSelectedCommits();
            // Only the first selected commit's id guides buildRows; the keys of all selected
            // commits are kept for reselection after the rebuild.
            final CommitId selectedId = selected.isEmpty() ? null : selected.get(0).getId();
            final Set<String> selectedKeys = new HashSet<>();
            for (JournalCommit commit : selected) {
                selectedKeys.add(getKey(commit));
            }
            rowQueue.submit(() -> {
                // buildRows and getCurrentRef run on the queue thread; the rows return to the UI
                // thread unless the display was disposed meanwhile.
                final List<?> rows = buildRows(selectedId, getCurrentRef());
                if (!display.isDisposed()) {
                    display.asyncExec(() -> showRows(rows, selectedKeys));
                }
            });
        });
    }

    @Nullable
    public String getEditedMessage(@NotNull CommitId id) {
        return editedMessages.get(id);
    }

    /** A null message forgets the edit. */
    public void setEditedMessage(@NotNull CommitId id, @Nullable String message) {
        if (message != null) {
            editedMessages.put(id, message);
        }
        else {
            editedMessages.remove(id);
        }
    }

    /** Runs the task on the panel's background thread, after pending row builds. */
    protected void enqueue(@NotNull Runnable task) {
        rowQueue.submit(task);
    }

    /** Told on the UI thread whenever the selected rows change. */
    public void addSelectionListener(@NotNull Runnable listener) {
        selectionListeners.add(listener);
    }

    /** The selected commits, top to bottom. */
    @NotNull
    public List<JournalCommit> getSelectedCommits() {
        // Empty before create() or after the table is disposed.
        if (table == null || table.getTable().isDisposed()) {
            return Collections.emptyList();
        }
        final List<JournalCommit> selected = new ArrayList<>();
        for (Object row : table.getSelectedRows()) {
            selected.add((JournalCommit) row);
        }
        return selected;
    }

    /** All rows, top to bottom. */
    @NotNull
    public List<JournalCommit> getCommits() {
        return commits;
    }

    /** Selects the row of the commit, if shown; reveal scrolls it into view. */
    public void selectCommit(@Nullable CommitId id, boolean reveal) {
        // A linear search of the current rows; an id that is not shown is ignored.
        if (id == null || table == null || table.getTable().isDisposed()) {
            return;
        }
        for (JournalCommit commit : commits) {
            if (commit.getId().equals(id)) {
                selectCommits(Collections.singletonList(commit), reveal);
                return;
            }
        }
    }

    public void selectCommits(@NotNull Collection<JournalCommit> selection, boolean reveal) {
        // Requires create() first. Listeners are run here directly, so isRowSelectable and
        // ToolbarState.update from selectionChanged are not applied.
        table.select(selection, reveal);
        for (Runnable listener : selectionListeners) {
            listener.run();
        }
    }

    public void repositoriesChanged(@NotNull RefreshEvent event) {
        final Set<String> shown = getSelectedIds();
        final List<Repository> affected = new ArrayList<>();
        for (Repository repository : event.getRepositories()) {
            // Only repositories the journal shows count, e.g. an event for A and B while showing B
            // yields a RefreshEvent with only B.
            if (shown.contains(repository.getId())) {
                affected.add(repository);
            }
        }
        if (affected.isEmpty()) {
            return;
        }
        final List<JournalCommit> selected = getSelectedCommits();
        // The subclass hears about the change, with the first selected commit id, before the rows
        // are rebuilt.
        onSelectionChanged(new RefreshEvent(affected), selected.isEmpty() ? null : selected.get(0).getId());
        refresh();
    }

    /** Tells the other open journals that an option was toggled in this one. */
    protected void settingsChanged(@NotNull ToolbarAction item) {
        // The event carries the toggled action and this panel as source; each other open
        // CommitJournalPanel receives it, and the sender is skipped.
        final SettingsEvent event = new SettingsEvent().with(ActionKeys.ACTION, item).with(ActionKeys.SOURCE, this);
        for (JournalPanel panel : openPanels) {
            if (panel != this && panel instanceof CommitJournalPanel) {
                ((CommitJournalPanel) panel).onSettingsChanged(event);
            }
        }
    }

    private void selectionChanged() {
        if (!isRowSelectable()) {
            // When rows may not be selected, a user selection is cleared before the listeners run,
            // so they see an empty selection.
            table.getTable().deselectAll();
        }
        for (Runnable listener : selectionListeners) {
            listener.run();
        }
        // Toolbar state is recomputed after the listeners.
        ToolbarState.update();
    }

    private void showRows(@Nullable List<?> rows, @NotNull Set<String> selectedKeys) {
        // Rows arriving after the table is gone are dropped.
        if (table == null || table.getTable().isDisposed()) {
            return;
        }
        final List<JournalCommit> newCommits = new ArrayList<>();
        // A null result from buildRows shows an empty table.
        if (rows != null) {
            for (Object row : rows) {
                newCommits.add((JournalCommit) row);
            }
        }
        commits = Collections.unmodifiableList(newCommits);
        table.setRows(commits);
        final List<JournalCommit> reselected = new ArrayList<>();
        for (JournalCommit commit : commits) {
            // Matched by getKey rather than identity, since every rebuild creates new
            // JournalCommit objects; e.g. two selected commits that still exist are both
            // reselected, without scrolling.
            if (selectedKeys.contains(getKey(commit))) {
                reselected.add(commit);
            }
        }
        table.select(reselected, false);
        for (Runnable listener : selectionListeners) {
            listener.run();
        }
    }

    protected abstract void setupColumns(@NotNull ColumnContext columns, @NotNull JournalTable table);

    protected abstract void attachTableListeners(@NotNull JournalTable table);

    /**
     * Called by repositoriesChanged, with only the affected repositories, before the refresh.
     */
    protected abstract void onSelectionChanged(@NotNull RefreshEvent event, @Nullable CommitId selection);

    /** Runs on the background thread. */
    @Nullable
    protected abstract List<?> buildRows(@Nullable CommitId currentId, @NotNull Path currentRef);

    @NotNull
    public abstract UiContext getDialogContext();

    /**
     * Checked on every user selection; false clears it.
     */
    public abstract boolean isRowSelectable();

    /** The ids of the repositories the journal shows. */
    @NotNull
    protected abstract Set<String> getSelectedIds();

    /** The ref of the branch the journal follows. */
    @NotNull
    protected abstract Path getCurrentRef();

    @NotNull
    protected abstract Control createOptionsPanel(@NotNull Composite parent);

    /** A key that stays the same for a commit across row builds. */
    @NotNull
    protected abstract String getKey(@NotNull LogEntry row);

    protected abstract void updatePair(@NotNull LogEntry first, @NotNull LogEntry second, boolean insert, boolean interactive, @NotNull CommandCallback callback);
}
