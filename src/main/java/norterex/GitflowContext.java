/*
 * Bundles one repository, the Git-Flow operation asked for, and the window's UI, command runner
 * and log model for the Git-Flow code. The constructor derives a RepoAccess from the repository
 * directory and wraps the job runner in a ProgressInfo. GitflowOperation later reaches that runner
 * through getProgress to run its commands. Settings, cache, UI settings, config, history holder
 * and notifications are single instances per context. The UI state, config source, branch and
 * status models, event bus and window wrapper are built anew on each call.
 */
package norterex;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ToolbarWindow;

/** What a Git-Flow operation, its settings page and services work with: one repository of a window, the operation asked for, and the window's UI, job runner and output. */
public final class GitflowContext {
    private static final Logger LOG = LogFactory.getLogger("norterex.gitflow");

    @NotNull
    private final Repository repository;
    @NotNull
    private final GitflowOperation.Kind kind;
    @NotNull
    private final UiContext ui;
    @NotNull
    private final CommandRunner commandRunner;
    @NotNull
    private final LogModel logModel;
    @NotNull
    private final RepoAccess access;
    @NotNull
    private final ProgressInfo progress;
    private final Settings settings = new Settings();
    private final RepositoryCache cacheStore = new RepositoryCache();
    private final UiSettings preferences = new UiSettings();
    private final AppConfig config = new AppConfig();
    private final HistoryHolder historyHolder = new HistoryHolder();
    /**
     * Notifications only go to the gitflow logger: changes at info level, and updates at debug
     * level with a 1-based number, so index 0 logs "1. " before the message.
     */
    private final NotificationSink notifications = new NotificationSink() {
        @Override
        public void onChange(@NotNull WarningEntry entry) {
            LOG.info(entry.getMessage());
        }

        @Override
        public void onUpdate(@NotNull WarningEntry entry, int index) {
            LOG.debug((index + 1) + ". " + entry.getMessage());
        }
    };

    public GitflowContext(@NotNull Repository repository, @NotNull GitflowOperation.Kind kind, @NotNull UiContext ui, @NotNull JobRunner jobRunner, @NotNull CommandRunner commandRunner, @NotNull LogModel logModel) {
        this.repository = repository;
        this.kind = kind;
        this.ui = ui;
        this.commandRunner = commandRunner;
        this.logModel = logModel;
        this.access = new RepoAccess(repository.getDirectory());
        this.progress = new ProgressInfo(jobRunner);
    }

    @NotNull
    public GitflowOperation.Kind getKind() {
        return kind;
    }

    @NotNull
    public UiContext getUiContext() {
        return ui;
    }

    @NotNull
    public RepoAccess getRepoAccess() {
        return access;
    }

    /** The files of the repository, for a file tree. */
    @NotNull
    public RepoAccess getFileSource() {
        // Returns the same RepoAccess as getRepoAccess.
        return access;
    }

    /** The commit message encoding; UTF-8 when the repository can't be read. */
    @NotNull
    public CharsetInfo getCharset() {
        // Opens the repository on every call and closes it again; a ProcessException from opening
        // it or reading its config falls back to UTF-8.
        try (JGitRepository git = access.open()) {
            return CharsetInfo.of(git.getConfig());
        } catch (ProcessException e) {
            return new CharsetInfo(StandardCharsets.UTF_8);
        }
    }

    @NotNull
    public Preferences getPrefs() {
        // Comes from the static Preferences.getSettings(), unlike getPreferences, which returns
        // this context's own UiSettings.
        return Preferences.getSettings();
    }

    @NotNull
    public Settings getSettings() {
        return settings;
    }

    @NotNull
    public RepositoryCache getCacheStore() {
        return cacheStore;
    }

    @NotNull
    public UiState getUiState() {
        return new UiState(ui);
    }

    @NotNull
    public ConfigSource getConfigSource() {
        return new ConfigSource(access);
    }

    @NotNull
    public Logger getLogs() {
        return LOG;
    }

    @NotNull
    public NotificationSink getNotifications() {
        return notifications;
    }

    @NotNull
    public Repository getRepository() {
        return repository;
    }

    /** Only while the window is open. */
    @NotNull
    public ToolbarWindow getWindow() {
        // A closed window has no shell, so this throws InvalidStateException instead of wrapping
        // null.
        Shell shell = ui.getShell();
        if (shell == null) {
            throw new InvalidStateException("The window is closed.");
        }
        return new ToolbarWindow(shell);
    }

    @NotNull
    public BranchModel getBranchModel() {
        return new BranchModel(access);
    }

    @NotNull
    public StatusModel getStatusModel() {
        return new StatusModel(access);
    }

    @NotNull
    public CommandRunner getCommandRunner() {
        return commandRunner;
    }

    @NotNull
    public LogModel getLogModel() {
        return logModel;
    }

    @NotNull
    public AppConfig getConfig() {
        return config;
    }

    @NotNull
    public HistoryHolder getHistoryHolder() {
        return historyHolder;
    }

    @NotNull
    public EventBus getEventBus() {
        return new EventBus(access);
    }

    @NotNull
    public ProgressInfo getProgress() {
        return progress;
    }

    @NotNull
    public UiSettings getPreferences() {
        return preferences;
    }

    /** The history view the window shows now, set by the window as it changes. */
    public static final class HistoryHolder {
        /**
         * Volatile, so a read on another thread sees the latest entry; it starts as an entry
         * around a HistoryView with no overrides.
         */
        private volatile Entry current = new Entry(new HistoryView() {
        });

        @NotNull
        public Entry getCurrent() {
            return current;
        }
    }

    /** One history view shown by the window. */
    public static final class Entry {
        @NotNull
        private final HistoryView view;

        Entry(@NotNull HistoryView view) {
            this.view = view;
        }

        @NotNull
        public HistoryView getView() {
            return view;
        }
    }
}
