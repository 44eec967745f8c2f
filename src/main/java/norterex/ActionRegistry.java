/*
 * Assembles the application's action groups: the constructor creates all four groups,
 * registerDefaults fills rootActions through registerAction and fills childActions from the passed
 * services, and subclass code adds further entries through registerAction, addPrimary and
 * addSecondary. Callers read the groups back through the getters, and collectAll merges the root,
 * primary and secondary actions into one set.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Builds the application actions into groups; the child, primary and secondary groups are each
 * constructed on rootActions. Actions added through registerAction are bound to their ActionId in
 * the context, those added through addPrimary or addSecondary in their group.
 */
public abstract class ActionRegistry {
    /**
     * Holds every action passed to registerAction; the other three groups are created with it as
     * their constructor argument.
     */
    private final ActionGroup rootActions;
    /**
     * Filled only in registerDefaults, with repository actions that are not bound to any ActionId;
     * collectAll does not read it.
     */
    private final ActionGroup childActions;
    protected final ActionGroup primaryActions;
    protected final ActionContext context;
    protected final ActionGroup secondaryActions;

    /**
     * The root group is created first because each of the other groups takes it in its
     * constructor.
     */
    protected ActionRegistry(@NotNull final ActionContext context) {
        this.rootActions = new ActionGroup();
        this.context = context;
        this.childActions = new ActionGroup(this.rootActions);
        this.primaryActions = new ActionGroup(this.rootActions);
        this.secondaryActions = new ActionGroup(this.rootActions);
    }

    public final ActionGroup getRootActions() {
        return this.rootActions;
    }

    public ActionGroup getChildActions() {
        return this.childActions;
    }

    /**
     * Makes the action reachable by id through the shared context and lists it in the root group,
     * which getRootActions and collectAll expose.
     */
    protected final void registerAction(final ActionId id, final AppAction action) {
        context.bind(action, id);
        this.rootActions.add(action);
    }

    /**
     * Registers the built-in actions in a fixed order, gated by edition, update checking,
     * preferences and the Describer debug switches; apart from exitAction, which is registered as
     * given, each action is created here from the passed collaborators.
     */
    protected final void registerDefaults(final MainFrame frame, final UI ui, final SelectionProvider selectionProvider, final Workspace workspace, final ViewManager viewManager, final EditActions editActions, final ApplicationServices services, final AppAction exitAction, final Perspective perspective, final CommandExecutor commandExecutor) {
        final MainWindow mainWindow = services.getWindowManager().getMainWindow();
        // Help, support, about, license, feedback and release-notes actions are skipped in the
        // limited edition.
        if (!Edition.isLimited()) {
            this.registerAction(ActionIds.HELP_CONTENTS, new HelpContentsAction(services.getHelpSystem(), ui));
            // create can return null, and then SUPPORT stays unregistered.
            final SupportAction supportAction = SupportAction.create(services.getSupportInfo());
            if (supportAction != null) {
                this.registerAction(ActionIds.SUPPORT, supportAction);
            }
            this.registerAction(ActionIds.ABOUT, new AboutAction(mainWindow));
            this.registerAction(ActionIds.LICENSE_INFO, new LicenseInfoAction(ui));
            this.registerAction(ActionIds.FEEDBACK, new FeedbackAction(services.getFeedbackService(), ui));
            this.registerAction(ActionIds.RELEASE_NOTES, new ReleaseNotesAction(services.getReleaseNotes(), ui));
        }
        final UpdateChecker updateChecker = services.getUpdateChecker();
        // Both update actions share one installer; the latest-build action also requires the
        // updateCheck.checkForLatestBuildVisible preference.
        if (updateChecker.isEnabled()) {
            final UpdateInstaller updateInstaller = new UpdateInstaller(services.getDownloadManager(), ui);
            this.registerAction(ActionIds.CHECK_FOR_UPDATES, new CheckForUpdatesAction(updateChecker, updateInstaller, ui));
            if (Preferences.getBoolean("updateCheck.checkForLatestBuildVisible", true)) {
                this.registerAction(ActionIds.CHECK_FOR_LATEST_BUILD, new CheckForLatestBuildAction(updateChecker, updateInstaller, ui, true));
            }
        }
        this.registerAction(ActionIds.WELCOME, new WelcomeAction(ui));
        if (Preferences.getBoolean("registerEnabled", true)) {
            this.registerAction(ActionIds.REGISTER, new RegisterAction(services.getLicenseManager(), services.getRegistrationService(), ui));
        }
        // The three window actions act on the frame together with the main window's Display.
        final Display display = mainWindow.getDisplay();
        this.registerAction(ActionIds.FULL_SCREEN, WindowActions.createFullScreen(frame, display));
        this.registerAction(ActionIds.MINIMIZE, WindowActions.createMinimize(frame, display));
        this.registerAction(ActionIds.MAXIMIZE, WindowActions.createMaximize(frame, display));
        this.registerAction(ActionIds.OPEN_REPOSITORY, new OpenRepositoryAction(frame, workspace, commandExecutor, ui));
        // Repository actions go into childActions without being bound to an id in the context;
        // CLONE_REPOSITORY below registers a separate CloneRepositoryAction instance.
        this.childActions.add(new AddRepositoryAction(frame, workspace, services.getRepositoryManager(), ui));
        this.childActions.add(new CloneRepositoryAction(frame, workspace, ui));
        this.childActions.add(new RemoveRepositoryAction(frame, workspace));
        this.childActions.add(new RenameRepositoryAction(frame, workspace, viewManager));
        this.childActions.add(new RefreshRepositoryAction(frame, workspace));
        this.childActions.add(new RevealRepositoryAction(frame, workspace));
        this.registerAction(ActionIds.EXIT, exitAction);
        this.registerAction(ActionIds.RESET_PERSPECTIVE, PerspectiveActions.createReset(perspective, frame, selectionProvider));
        this.registerAction(ActionIds.SAVE_PERSPECTIVE, PerspectiveActions.createSave(perspective, frame, selectionProvider));
        this.registerAction(ActionIds.MAXIMIZE_VIEW, PerspectiveActions.createMaximizeView(perspective, frame, selectionProvider));
        this.registerAction(ActionIds.NEXT_VIEW, PerspectiveActions.createNextView(perspective, frame, selectionProvider));
        this.registerAction(ActionIds.PREVIOUS_VIEW, PerspectiveActions.createPreviousView(perspective, frame, selectionProvider));
        this.registerAction(ActionIds.PREFERENCES, services.getSettings().createPreferencesAction());
        this.registerAction(ActionIds.CLOSE_VIEW, new CloseViewAction(frame, viewManager));
        this.registerAction(ActionIds.UNDO, editActions.createUndo());
        this.registerAction(ActionIds.REDO, editActions.createRedo());
        this.registerAction(ActionIds.CUT, editActions.createCut());
        this.registerAction(ActionIds.COPY, editActions.createCopy(services.getClipboard()));
        this.registerAction(ActionIds.PASTE, editActions.createPaste());
        this.registerAction(ActionIds.DELETE, editActions.createDelete());
        this.registerAction(ActionIds.SELECT_ALL, editActions.createSelectAll());
        this.registerAction(ActionIds.FIND, editActions.createFind(ui));
        this.registerAction(ActionIds.FIND_NEXT, editActions.createFindNext(ui));
        this.registerAction(ActionIds.SEARCH, new SearchAction(editActions.getSearchModel()));
        // Help
        this.registerAction(ActionIds.ONLINE_DOCUMENTATION, new HelpContentsAction("Online Documentation", services.getHelpSystem(), ui));
        this.registerAction(ActionIds.SHOW_SYSTEM_INFORMATION, new AboutAction(mainWindow, true));
        // Repositories and debug
        this.registerAction(ActionIds.CLONE_REPOSITORY, new CloneRepositoryAction(frame, workspace, ui));
        this.registerAction(ActionIds.SEARCH_REPOSITORIES, new OpenRepositoryAction("Search for Repositories", workspace));
        // Debug actions exist only when Describer.isEnabled(); the cache, log and command entries
        // further require Describer.extended.
        if (Describer.isEnabled()) {
            this.registerAction(ActionIds.CREATE_HEAP_DUMP, new DebugAction("Create Heap Dump", null));
            this.registerAction(ActionIds.ALLOCATE_RAM, new DebugAction("Allocate RAM", null));
            this.registerAction(ActionIds.THROW_SILENT_EXCEPTION, new DebugAction("Throw Silent Exception", null));
            this.registerAction(ActionIds.GARBAGE_COLLECT, new GarbageCollectAction());
            this.registerAction(ActionIds.THREAD_DUMP, new ThreadDumpAction(services.getThreadMonitor()));
            this.registerAction(ActionIds.MEMORY_INFO, new MemoryInfoAction(Diagnostics.getInstance()));
            this.registerAction(ActionIds.REPORT_PROBLEM, new ReportProblemAction(services.getFeedbackService(), Diagnostics.getInstance(), ui));
            this.registerAction(ActionIds.THROW_EXCEPTION, new ThrowExceptionAction());
            if (Describer.extended) {
                this.registerAction(ActionIds.CACHE_STATISTICS, new CacheStatisticsAction(services.getCacheManager()));
                this.registerAction(ActionIds.CLEAR_CACHE, new ClearCacheAction(services.getCacheManager()));
                this.registerAction(ActionIds.DEBUG_LOG, new DebugLogAction());
                this.registerAction(ActionIds.DEBUG_COMMAND, new DebugCommandAction(commandExecutor));
            }
        }
    }

    /**
     * Returns the live group through its ActionGroupView type, so entries added later by
     * addPrimary show up in it.
     */
    public final ActionGroupView getPrimaryActions() {
        return this.primaryActions;
    }

    public final ActionGroupView getSecondaryActions() {
        return this.secondaryActions;
    }

    /**
     * Neither the context nor rootActions sees this action; it reaches collectAll only through
     * primaryActions.
     */
    protected final void addPrimary(@NotNull final ActionId id, @NotNull final AppAction action) {
        primaryActions.bind(action, id);
        primaryActions.add(action);
    }

    /**
     * Like addPrimary, the binding and the entry both stay inside secondaryActions.
     */
    protected final void addSecondary(@NotNull final ActionId id, @NotNull final AppAction action) {
        secondaryActions.bind(action, id);
        secondaryActions.add(action);
    }

    /**
     * A HashSet lists an action found in more than one group only once and drops group order;
     * childActions is not included.
     */
    public Collection collectAll() {
        final HashSet all = new HashSet();
        all.addAll(this.rootActions.getActions());
        all.addAll(this.primaryActions.getActions());
        all.addAll(this.secondaryActions.getActions());
        return all;
    }
}
