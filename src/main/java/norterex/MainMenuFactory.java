/*
 * Builds the main menu bar, its toolbars and the id lists behind its popup menus, and keeps one
 * ActionSet into which addMenuItem registers each menu item it adds. The constructor creates the
 * ActionSet first. It then builds the menu bar, whose per-menu builders register their items
 * through addMenuItem, and only then the filter, file and diff toolbars, which the getters return.
 * The main toolbar, popup factories, item collections and text resolvers are made anew on each
 * call. The ids of addMainKeys and addMenuKeys together are exactly the 31 ids that
 * collectMainItems looks up.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import com.miratra.common.gui.ActionList;
import com.miratra.common.gui.HideViewSupport;
import com.miratra.common.gui.Keys;
import com.miratra.common.gui.MaximizeViewSupport;
import com.miratra.common.gui.PopupFactory;
import com.miratra.common.gui.StandardMenuItems;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Every field is final and filled in the constructor; no public method registers further actions
 * afterwards, so the getters hand out the same objects on every call.
 */
public final class MainMenuFactory {
    
    /**
     * The filter, file and diff toolbars are built once by the constructor, whereas
     * createMainToolbar builds a new toolbar on each call.
     */
    private final Toolbar filterToolbar;
    private final Toolbar fileToolbar;
    private final Toolbar diffToolbar;
    /**
     * Package-private so NameResolver can pass it, together with actions, to ActionNames.getName
     * when it formats an id.
     */
    final MenuBar menuBar;
    /**
     * Filled while the menu bar is built. It holds the items added through addMenuItem and also
     * PUSH_BRANCH, AMEND_COMMIT and RESET, which are registered with no menu entry.
     */
    final ActionSet actions;
    /**
     * Read by createMenuBar to decide whether the pull request menu is built at all.
     */
    private final AppConfig config;

    /**
     * Order matters. actions and config must be set before createMenuBar runs, because the menu
     * builders register into actions and createMenuBar reads config; a final field read through a
     * method before its assignment is still null and would throw NullPointerException. The
     * toolbars are built after the menu bar, so by then addMenuItem has registered the ids of
     * their menu entries.
     */
    public MainMenuFactory(@NotNull AppConfig config) {
        actions = new ActionSet();
        this.config = config;
        menuBar = createMenuBar();
        filterToolbar = createFilterToolbar();
        fileToolbar = createFileToolbar();
        diffToolbar = createDiffToolbar();
    }
    
    /**
     * Builds a fresh set of 17 ids on each call and wraps it read-only, so a caller's add or
     * remove throws UnsupportedOperationException, and as a HashSet it has no iteration order. It
     * holds all 11 Debug menu ids, SEND_FEEDBACK and DOCUMENTATION. It also holds EXIT,
     * PREFERENCES, CHECK_FOR_UPDATES and ABOUT, the four items the menus add only when
     * Platform.isMacOS() is false.
     */
    public Set getActionKeys() {
        Set actionKeys = new HashSet();
        
        actionKeys.add(ActionIds.ABOUT);
        actionKeys.add(ActionIds.SEND_FEEDBACK);
        actionKeys.add(ActionIds.ALLOCATE_RAM);
        actionKeys.add(ActionIds.CREATE_PERIODICAL_THREAD_DUMPS);
        actionKeys.add(ActionIds.CREATE_HEAP_DUMP);
        actionKeys.add(ActionIds.START_TRACING_REFRESHING);
        actionKeys.add(ActionIds.START_ENDLESS_OPERATION);
        actionKeys.add(ActionIds.LOG_OPEN_REPOSITORIES);
        actionKeys.add(ActionIds.LOG_FILE_MONITOR_EVENTS);
        actionKeys.add(ActionIds.LOG_FILE_MONITOR_STATE);
        actionKeys.add(ActionIds.RUN_GC);
        actionKeys.add(ActionIds.THROW_VISIBLE_EXCEPTION);
        actionKeys.add(ActionIds.THROW_SILENT_EXCEPTION);
        actionKeys.add(ActionIds.EXIT);
        actionKeys.add(ActionIds.CHECK_FOR_UPDATES);
        actionKeys.add(ActionIds.DOCUMENTATION);
        actionKeys.add(ActionIds.PREFERENCES);
        
        return Collections.unmodifiableSet(actionKeys);
    }
    
    @NotNull
    public ActionSet getActions() {
        return actions;
    }
    
    @NotNull
    public MenuBar getMenuBar() {
        return menuBar;
    }

    @NotNull
    public TextFormatter createTextResolver() {

        // Each call returns a new NameResolver bound to this factory. It reads menuBar and actions
        // on every format call rather than copying them.
        return new NameResolver(this);
    }
    
    @NotNull
    public Toolbar getFilterToolbar() {
        return filterToolbar;
    }

    @NotNull
    public Toolbar getFileToolbar() {
        return fileToolbar;
    }

    @NotNull
    public Toolbar getDiffToolbar() {
        return diffToolbar;
    }
    
    /**
     * Appends six ids to the caller's list, with no separators. None of them occurs in
     * addMenuKeys, and the two lists together name the same 31 ids that collectMainItems asks the
     * provider for.
     */
    public void addMainKeys(ActionList keys) {
        keys.add(ActionIds.ADD_BRANCH);
        keys.add(ActionIds.ADD_TAG);
        keys.add(ActionIds.SAVE_STASH);
        keys.add(ActionIds.START_FEATURE);
        keys.add(ActionIds.START_HOTFIX);
        keys.add(ActionIds.APPLY_STASH);
    }
    
    /**
     * Appends 25 ids with eight separators between the groups. It starts with CHECKOUT and ends
     * with PRUNE_REMOTES, so no separator comes first or last. CREATE_PULL_REQUEST is listed even
     * though createPullRequestMenu, the only place that registers it, runs only when
     * config.supportsPullRequests() is true.
     */
    public void addMenuKeys(ActionList keys) {
        keys.add(ActionIds.CHECKOUT);
        keys.addSeparator();
        keys.add(ActionIds.INTEGRATE_DEVELOP);
        keys.add(ActionIds.FINISH_FEATURE);
        keys.add(ActionIds.FINISH_HOTFIX);
        keys.add(ActionIds.FINISH_RELEASE);
        keys.add(ActionIds.MERGE);
        keys.add(ActionIds.REBASE);
        keys.addSeparator();
        keys.add(ActionIds.PUSH);
        keys.add(ActionIds.PUSH_TO);
        keys.add(ActionIds.PUSH_BRANCH);
        keys.add(ActionIds.CREATE_PULL_REQUEST);
        keys.addSeparator();
        keys.add(ActionIds.LOG);
        keys.add(ActionIds.RENAME_BRANCH);
        keys.add(ActionIds.RENAME_STASH);
        keys.addSeparator();
        keys.add(ActionIds.SET_TRACKED_BRANCH);
        keys.add(ActionIds.STOP_TRACKING);
        keys.addSeparator();
        keys.add(ActionIds.DELETE_BRANCH);
        keys.add(ActionIds.DELETE_TAG);
        keys.add(ActionIds.PULL);
        keys.add(ActionIds.FETCH_MORE);
        keys.add(ActionIds.EDIT_REMOTE);
        keys.addSeparator();
        keys.add(ActionIds.REMOVE_REMOTE);
        keys.add(ActionIds.DROP_STASH);
        keys.addSeparator();
        keys.add(ActionIds.COPY_ID);
        keys.addSeparator();
        keys.add(ActionIds.PRUNE_REMOTES);
    }
    
    /**
     * Asks the provider for one item per id of addMainKeys and addMenuKeys, 31 lookups in all. A
     * HashSet collects them, so equal items collapse into one entry and the result has no defined
     * order. The caller gets the mutable set itself.
     */
    public Collection collectMainItems(ActionProvider provider) {
        Set items = new HashSet();
        
        items.add(provider.getItem(ActionIds.ADD_BRANCH));
        items.add(provider.getItem(ActionIds.ADD_TAG));
        items.add(provider.getItem(ActionIds.COPY_ID));
        items.add(provider.getItem(ActionIds.SAVE_STASH));
        items.add(provider.getItem(ActionIds.START_FEATURE));
        items.add(provider.getItem(ActionIds.START_HOTFIX));
        items.add(provider.getItem(ActionIds.APPLY_STASH));
        items.add(provider.getItem(ActionIds.CHECKOUT));
        items.add(provider.getItem(ActionIds.INTEGRATE_DEVELOP));
        items.add(provider.getItem(ActionIds.FINISH_FEATURE));
        items.add(provider.getItem(ActionIds.FINISH_HOTFIX));
        items.add(provider.getItem(ActionIds.FINISH_RELEASE));
        items.add(provider.getItem(ActionIds.MERGE));
        items.add(provider.getItem(ActionIds.REBASE));
        items.add(provider.getItem(ActionIds.PUSH));
        items.add(provider.getItem(ActionIds.PUSH_TO));
        items.add(provider.getItem(ActionIds.PUSH_BRANCH));
        items.add(provider.getItem(ActionIds.CREATE_PULL_REQUEST));
        items.add(provider.getItem(ActionIds.LOG));
        items.add(provider.getItem(ActionIds.RENAME_BRANCH));
        items.add(provider.getItem(ActionIds.SET_TRACKED_BRANCH));
        items.add(provider.getItem(ActionIds.STOP_TRACKING));
        items.add(provider.getItem(ActionIds.DELETE_BRANCH));
        items.add(provider.getItem(ActionIds.DELETE_TAG));
        items.add(provider.getItem(ActionIds.PULL));
        items.add(provider.getItem(ActionIds.FETCH_MORE));
        items.add(provider.getItem(ActionIds.EDIT_REMOTE));
        items.add(provider.getItem(ActionIds.REMOVE_REMOTE));
        items.add(provider.getItem(ActionIds.DROP_STASH));
        items.add(provider.getItem(ActionIds.RENAME_STASH));
        items.add(provider.getItem(ActionIds.PRUNE_REMOTES));
        // Every null returned by provider.getItem ends up as the single null element a HashSet can
        // hold, so this one remove clears all such lookups and the returned set never contains
        // null.
        items.remove(null);
        return items;
    }

    public PopupFactory createPopup(ActionProvider provider) {
        // Creates a new MainPopupFactory on each call, passing it this factory and the provider;
        // nothing is cached.
        return new MainPopupFactory(this, provider);
    }

    /**
     * Follows the same rules as collectMainItems: a new HashSet with no null and no duplicates, in
     * the order listed. The ids differ, adding commit-level actions such as AMEND_COMMIT, RESET,
     * CHERRY_PICK and REVERT.
     */
    public Collection collectSecondaryItems(ActionProvider provider) {
        // A LinkedHashSet returns the items in the order they are added below, unlike the HashSet
        // of collectMainItems. An item added a second time keeps its first position.
        Set items = new LinkedHashSet();

        items.add(provider.getItem(ActionIds.LOG));

        // AMEND_COMMIT and RESET have no menu entry; createActionsMenu registers them directly in
        // actions with actions.register.
        items.add(provider.getItem(ActionIds.AMEND_COMMIT));
        items.add(provider.getItem(ActionIds.RESET));
        items.add(provider.getItem(ActionIds.SQUASH_COMMITS));

        items.add(provider.getItem(ActionIds.ADD_BRANCH));
        items.add(provider.getItem(ActionIds.CHECKOUT));
        items.add(provider.getItem(ActionIds.MERGE));
        items.add(provider.getItem(ActionIds.CHERRY_PICK));
        items.add(provider.getItem(ActionIds.REVERT));
        items.add(provider.getItem(ActionIds.REBASE));

        items.add(provider.getItem(ActionIds.PUSH_ADVANCED));

        items.add(provider.getItem(ActionIds.RESOLVE));

        items.add(provider.getItem(ActionIds.COPY_MESSAGE));
        items.add(provider.getItem(ActionIds.COPY_ID));

        items.remove(null);

        return items;
    }
    
    /**
     * Builds a new toolbar on each call, in its own order rather than menu order, from 20 ids with
     * six separators. Each of these ids has a menu entry whose setToolbarAppearance call supplies
     * its icon, label and tooltip. The boolean passed to addSeparator varies between the groups.
     */
    @NotNull
    public Toolbar createMainToolbar() {
        Toolbar toolbar = new Toolbar();
        
        toolbar.addAction(ActionIds.PULL);
        toolbar.addAction(ActionIds.SYNCHRONIZE);
        toolbar.addAction(ActionIds.PUSH);
        toolbar.addSeparator(false);
        toolbar.addAction(ActionIds.GIT_FLOW);
        toolbar.addSeparator(false);
        toolbar.addAction(ActionIds.MERGE);
        toolbar.addAction(ActionIds.COMMIT);
        toolbar.addSeparator(true);
        toolbar.addAction(ActionIds.STAGE);
        toolbar.addAction(ActionIds.INDEX_EDITOR);
        toolbar.addAction(ActionIds.UNSTAGE);
        toolbar.addSeparator(false);
        toolbar.addAction(ActionIds.OPEN_FILE);
        toolbar.addAction(ActionIds.REMOVE);
        toolbar.addAction(ActionIds.RENAME);
        toolbar.addAction(ActionIds.MERGE_FAST_FORWARD);
        toolbar.addAction(ActionIds.DISCARD);
        toolbar.addAction(ActionIds.DELETE);
        toolbar.addSeparator(true);
        toolbar.addAction(ActionIds.LOG_REPOSITORY);
        toolbar.addAction(ActionIds.BLAME);
        toolbar.addAction(ActionIds.INVESTIGATE);
        toolbar.addSeparator(true);
        toolbar.addAction(ActionIds.MAIN_PERSPECTIVE);
        toolbar.addAction(ActionIds.REVIEW_PERSPECTIVE);

        return toolbar;
    }
    
    /**
     * Lists the nine Show Files filter ids, each of which gets its icon and tooltip from setIcon
     * in createShowFilesMenu. SHOW_STAGED_FILES comes before SHOW_IGNORED_FILES here, which is the
     * reverse of their order in the menu.
     */
    private Toolbar createFilterToolbar() {
        Toolbar toolbar = new Toolbar();
        
        toolbar.addAction(ActionIds.SHOW_FILES_FROM_SUBDIRECTORIES);
        toolbar.addSeparator(false);
        toolbar.addAction(ActionIds.SHOW_UNCHANGED_FILES);
        toolbar.addAction(ActionIds.SHOW_UNVERSIONED_FILES);
        toolbar.addAction(ActionIds.SHOW_STAGED_FILES);
        toolbar.addAction(ActionIds.SHOW_IGNORED_FILES);
        toolbar.addAction(ActionIds.SHOW_ASSUME_UNCHANGED_FILES);
        toolbar.addAction(ActionIds.SHOW_SKIPPED_FILES);
        toolbar.addAction(ActionIds.SHOW_SUBMODULE_FILES);
        toolbar.addAction(ActionIds.SHOW_RENAME_SOURCE_FILES);
        
        return toolbar;
    }

    /**
     * Holds only CLEAR_OUTPUT, the action that createFileMenu passes to
     * CommandRunner.installClearAction rather than to addMenuItem.
     */
    private Toolbar createFileToolbar() {
        Toolbar toolbar = new Toolbar();
        toolbar.addAction(ActionIds.CLEAR_OUTPUT);
        return toolbar;
    }

    /**
     * Repeats the first two groups of the Diff menu in the same order. Each of these items gets
     * its icon from setIcon in createDiffMenu.
     */
    private Toolbar createDiffToolbar() {
        Toolbar toolbar = new Toolbar();
        toolbar.addAction(ActionIds.RELOAD_DIFF);
        toolbar.addAction(ActionIds.DIFF_VIEW_MODE);
        toolbar.addSeparator(false);
        toolbar.addAction(ActionIds.PREVIOUS_CHANGE);
        toolbar.addAction(ActionIds.NEXT_CHANGE);
        
        return toolbar;
    }
    
    /**
     * Menus appear in the order they are added. The pull request menu exists only when
     * config.supportsPullRequests() is true; otherwise its four ids are never registered, since
     * createPullRequestMenu is the only place that adds them. Help and Debug come last, and Debug
     * is added on every platform and configuration. finish() is called once, after the last
     * addMenu.
     */
    private MenuBar createMenuBar() {
        MenuBar mainMenu = new MenuBar();

        mainMenu.addMenu(createRepositoryMenu());
        mainMenu.addMenu(createFileMenu());
        mainMenu.addMenu(createEditMenu());
        mainMenu.addMenu(createShowFilesMenu());
        mainMenu.addMenu(createChangesMenu());
        mainMenu.addMenu(createActionsMenu());
        mainMenu.addMenu(createNavigationMenu());
        mainMenu.addMenu(createMergeMenu());
        mainMenu.addMenu(createDiffMenu());
        mainMenu.addMenu(createToolsMenu());
        if (config.supportsPullRequests())
            mainMenu.addMenu(createPullRequestMenu());
        mainMenu.addMenu(createWindowMenu());
        
        mainMenu.addMenu(createHelpMenu());
        mainMenu.addMenu(createDebugMenu());

        mainMenu.finish();
        
        return mainMenu;
    }
    
    /**
     * On macOS, NEW_WINDOW is placed here and EXIT is left out. Elsewhere, createWindowMenu adds
     * NEW_WINDOW and this menu ends with a separator and EXIT. Either way NEW_WINDOW is registered
     * exactly once.
     */
    private MenuDefinition createRepositoryMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.repositoryMenuTitle());

        // Open and Clone use the same key code, 79. Clone differs only by the extra SWT.SHIFT bit,
        // so a change to the key of one should be checked against the other.
        addMenuItem(menu, ActionIds.OPEN_REPOSITORY, OpenRepositoryTexts.label()).setShortcut(Keys.PRIMARY_MODIFIER, 79);
        addMenuItem(menu, ActionIds.CLONE_REPOSITORY, CloneRepositoryTexts.label()).setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 79);
        addMenuItem(menu, ActionIds.SEARCH_REPOSITORIES, Messages.withEllipsis("Search for Repositories"));

        // on macOS the "New Window" item lives here instead of in the window menu
        if (Platform.isMacOS())
            addNewWindowItem(menu);
        
        // CLOSE takes its shortcut from StandardMenuItems.CLOSE_SHORTCUT through
        // setPlatformShortcut instead of from a fixed key code.
        addMenuItem(menu, ActionIds.CLOSE, "Close")
            .setPlatformShortcut(StandardMenuItems.CLOSE_SHORTCUT);
        menu.addSeparator();
        // Settings is bound to SWT.ALT with SWT.CR, the carriage-return key code.
        addMenuItem(menu, ActionIds.SETTINGS, Messages.withEllipsis("Settings"))
            .setShortcut(SWT.ALT, SWT.CR);

        if (!Platform.isMacOS()) {
        	menu.addSeparator();
        	// EXIT uses key code 88 with SWT.ALT; Cut in the Edit menu uses the same code with
        	// PRIMARY_MODIFIER.
        	addMenuItem(menu, ActionIds.EXIT, MenuTexts.exitLabel())
                .setShortcut(SWT.ALT, 88);
        }
        
        return menu;
    }

    /**
     * Called only when config.supportsPullRequests() is true. addMenuKeys and collectMainItems
     * list CREATE_PULL_REQUEST whatever that setting is.
     */
    private MenuDefinition createPullRequestMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.pullRequestMenuTitle());

        addMenuItem(menu, ActionIds.CREATE_PULL_REQUEST, Messages.withEllipsis("Create Pull Request"));

        menu.addSeparator();

        addMenuItem(menu, ActionIds.SYNC_PULL_REQUESTS, "Sync");

        menu.addSeparator();

        addMenuItem(menu, ActionIds.CONFIGURE_PULL_REQUESTS, Messages.withEllipsis("Configure"));
        addMenuItem(menu, ActionIds.DUMP_PULL_REQUEST_DATABASE, "Dump Database");

        return menu;
    }

    /**
     * PREFERENCES is added here, with PRIMARY_MODIFIER and key code 44, only when
     * Platform.isMacOS() is false, although getActionKeys lists it on every platform.
     */
    private MenuDefinition createFileMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.fileMenuTitle());
        
        addMenuItem(menu, ActionIds.FILTER_FILES, "Filter Files")
                .setShortcut(Keys.PRIMARY_MODIFIER, 70);

        menu.addSeparator();

        // Select shares key code 65 with Select All in the Edit menu and differs from it by the
        // extra SWT.SHIFT bit.
        addMenuItem(menu, ActionIds.SELECT, SelectionTexts.selectLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 65);
        addMenuItem(menu, ActionIds.DESELECT, SelectionTexts.deselectLabel());

        menu.addSeparator();

        addMenuItem(menu, ActionIds.COPY_NAME, "Copy Name");
        // setShortcuts takes the key code before its modifiers, the reverse of setShortcut, and it
        // takes two such pairs. Here they are key code 67 with SWT.COMMAND | SWT.CTRL, then
        // SWT.INSERT with SWT.ALT. Copy in the Edit menu uses 67 with PRIMARY_MODIFIER.
        addMenuItem(menu, ActionIds.COPY_PATH, "Copy Path")
            .setShortcuts(67, SWT.COMMAND | SWT.CTRL, SWT.INSERT, SWT.ALT);
        // The item returned by addMenuItem goes straight to RelativePathAction.install, so it is
        // already registered and in the menu when install receives it.
        RelativePathAction.install(addMenuItem(menu, ActionIds.COPY_RELATIVE_PATH, "Copy Relative Path"));
        addMenuItem(menu, ActionIds.COPY_MESSAGE, "Copy Message");
        addMenuItem(menu, ActionIds.COPY_ID, "Copy ID");

        menu.addSeparator();

        // CLEAR_OUTPUT is placed through CommandRunner, which receives both the action set and
        // this menu, instead of through addMenuItem. The file toolbar lists the same id.
        CommandRunner.installClearAction(ActionIds.CLEAR_OUTPUT, actions, menu);

        menu.addSeparator();
        addMenuItem(menu, ActionIds.CUSTOMIZE, Messages.withEllipsis("Customize"));

        if (!Platform.isMacOS())
        	addMenuItem(menu, ActionIds.PREFERENCES, PreferencesTexts.label())
                .setShortcut(Keys.PRIMARY_MODIFIER, 44);
        
        return menu;
    }
    
    /** Undo and Find have no shortcut: Discard takes Ctrl+Z and Filter Files Ctrl+F. */
    private MenuDefinition createEditMenu() {
        // The title is a literal here, while the other top-level menus except Debug take their
        // titles from MenuTexts.
        MenuDefinition menu = new MenuDefinition("Edit");

        addMenuItem(menu, ActionIds.UNDO, "Undo");
        // Redo uses key code 90 with SWT.SHIFT added; Discard in the Actions menu uses 90 with
        // PRIMARY_MODIFIER alone.
        addMenuItem(menu, ActionIds.REDO, "Redo")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 90);

        menu.addSeparator();

        // Cut, Copy, Paste and Select All use PRIMARY_MODIFIER with 88, 67, 86 and 65. EXIT, Copy
        // Path, Apply Patch and Select reuse these codes with other modifiers.
        addMenuItem(menu, ActionIds.CUT, "Cut")
            .setShortcut(Keys.PRIMARY_MODIFIER, 88);
        addMenuItem(menu, ActionIds.COPY, "Copy")
            .setShortcut(Keys.PRIMARY_MODIFIER, 67);
        addMenuItem(menu, ActionIds.PASTE, "Paste")
            .setShortcut(Keys.PRIMARY_MODIFIER, 86);
        addMenuItem(menu, ActionIds.SELECT_ALL, "Select All")
            .setShortcut(Keys.PRIMARY_MODIFIER, 65);

        menu.addSeparator();

        addMenuItem(menu, ActionIds.FIND, Messages.withEllipsis("Find"));
        // Find Next gets SWT.F3 with a zero modifier, the same form that Refresh and the rename
        // items use for a bare key.
        addMenuItem(menu, ActionIds.FIND_NEXT, "Find Next")
            .setShortcut(0, SWT.F3);

        return menu;
    }

    private MenuDefinition createShowFilesMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.showFilesMenuTitle());
        
        // Refresh uses key code SWT.F5 with no modifier. Reload in the Diff menu uses the same
        // key code with SWT.SHIFT.
        addMenuItem(menu, ActionIds.REFRESH, "Refresh")
            .setShortcut(0, SWT.F5)
            .setToolbarAppearance(Icons.refresh(), "Refresh", "Refresh local state.");
            
        // SHOW_TOOLBAR has no shortcut or icon and sits in the same group as Refresh.
        addMenuItem(menu, ActionIds.SHOW_TOOLBAR, "Show Toolbar");
        
        menu.addSeparator();
        
        // The filter items use PRIMARY_MODIFIER with consecutive key codes from 48 to 56, one per
        // item in menu order. The Window menu's view items reuse 49 to 55 with the extra SWT.SHIFT
        // bit, so changing a key here means checking there too.
        addMenuItem(menu, ActionIds.SHOW_FILES_FROM_SUBDIRECTORIES, "Files from Subdirectories")
            .setShortcut(Keys.PRIMARY_MODIFIER, 48)
            .setIcon(Icons.filesFromSubdirectories(), "If selected, files from subdirectories are shown.");
            
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.SHOW_UNCHANGED_FILES, "Show Unchanged Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 49)
            .setIcon(Icons.unchangedFiles(), "If selected, unchanged files will be shown.");
        addMenuItem(menu, ActionIds.SHOW_UNVERSIONED_FILES, "Show Unversioned Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 50)
            .setIcon(Icons.unversionedFiles(), "If selected, not yet version controlled files will be shown.");
        addMenuItem(menu, ActionIds.SHOW_IGNORED_FILES, "Show Ignored Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 51)
            .setIcon(Icons.ignoredFiles(), "If selected, ignored files will be shown.");
        addMenuItem(menu, ActionIds.SHOW_STAGED_FILES, "Show Staged Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 52)
            .setIcon(Icons.stagedFiles(),
                "If selected, files with staged (Index) changes and without working tree changes will be shown.");
        addMenuItem(menu, ActionIds.SHOW_ASSUME_UNCHANGED_FILES, "Show Assume-Unchanged Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 53)
            .setIcon(Icons.assumeUnchangedFiles(), "If selected, files having the 'assume-unchanged' flag will be shown.");
        addMenuItem(menu, ActionIds.SHOW_SKIPPED_FILES, "Show Skipped Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 54)
            .setIcon(Icons.skippedFiles(), "If selected, skipped files will be shown.");
        addMenuItem(menu, ActionIds.SHOW_SUBMODULE_FILES, "Show Files From Submodules")
            .setShortcut(Keys.PRIMARY_MODIFIER, 55)
            .setIcon(Icons.submoduleFiles(), "If selected, files from submodules will be shown.");

        addMenuItem(menu, ActionIds.SHOW_RENAME_SOURCE_FILES, "Show Rename Source Files")
            .setShortcut(Keys.PRIMARY_MODIFIER, 56)
            .setIcon(Icons.renameSourceFiles(), "If selected, removed/missing source files of detected renames will be shown.");
        
        // StandardMenuItems.addViewItems receives this menu and the shared action set, and appends
        // its entries after the last filter item.
        StandardMenuItems.addViewItems(menu, actions);

        return menu;
    }
    
    private MenuDefinition createChangesMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.changesMenuTitle());
        
        // Pull and Fetch share key code 80, with Fetch adding SWT.SHIFT. Push, Push To and Advanced
        // Push share 85, using no extra bit, SWT.SHIFT and SWT.ALT respectively. Pull and Fetch also
        // share Icons.pull(), and Push and Push To share Icons.push().
        addMenuItem(menu, ActionIds.PULL, PullTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 80)
            .setToolbarAppearance(Icons.pull(), PullTexts.toolbarLabel(), PullTexts.tooltip());
        addMenuItem(menu, ActionIds.FETCH, RemoteTexts.fetchLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 80)
            .setToolbarAppearance(Icons.pull(), RemoteTexts.fetchToolbarLabel(), RemoteTexts.fetchTooltip());

        // FETCH_MORE has no shortcut; addMenuKeys and collectMainItems also list it.
        addMenuItem(menu, ActionIds.FETCH_MORE, RemoteTexts.fetchMoreLabel());
        
        // SYNCHRONIZE uses PRIMARY_MODIFIER with key code 89 and sits on the main toolbar between
        // PULL and PUSH.
        addMenuItem(menu, ActionIds.SYNCHRONIZE, SynchronizeTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 89)
            .setToolbarAppearance(Icons.synchronize(), SynchronizeTexts.toolbarLabel(), SynchronizeTexts.tooltip());
        
        addMenuItem(menu, ActionIds.PUSH, PushTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 85)
            .setToolbarAppearance(Icons.push(), PushTexts.toolbarLabel(), PushTexts.tooltip());
        addMenuItem(menu, ActionIds.PUSH_TO, PushTexts.pushToLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 85)
            .setToolbarAppearance(Icons.push(), PushTexts.pushToToolbarLabel(), PushTexts.pushToTooltip());
        addMenuItem(menu, ActionIds.PUSH_ADVANCED, PushTexts.advancedPushLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.ALT, 85);
        // PUSH_BRANCH is registered in actions with no menu entry; addMenuKeys and
        // collectMainItems list it.
        actions.register(ActionIds.PUSH_BRANCH, "Push Branch");

        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.ADD_REMOTE, RemoteTexts.addRemoteLabel());
        addMenuItem(menu, ActionIds.EDIT_REMOTE, RemoteTexts.editRemoteLabel());
        addMenuItem(menu, ActionIds.REMOVE_REMOTE, RemoteTexts.removeRemoteLabel());

        menu.addSeparator();

        // The Hooks submenu comes from createHooksMenu, whose items also register into actions
        // through addMenuItem.
        menu.addSubmenu(createHooksMenu());

        menu.addSeparator();

        addMenuItem(menu, ActionIds.PRUNE_REMOTES, RemoteTexts.pruneRemotesLabel());

        return menu;
    }

    private MenuDefinition createActionsMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.actionsMenuTitle());

        // Stage, Unstage and Index Editor share key code 84, using no extra bit, SWT.SHIFT and
        // SWT.ALT respectively. Commit and Undo Last Commit follow the same pattern on 75, and
        // Save and Apply Stash on 83.
        addMenuItem(menu, ActionIds.STAGE, StageTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 84)
            .setToolbarAppearance(Icons.stage(), StageTexts.toolbarLabel(), StageTexts.tooltip());
        
        addMenuItem(menu, ActionIds.UNSTAGE, UnstageTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 84)
            .setToolbarAppearance(Icons.unstage(), UnstageTexts.toolbarLabel(), UnstageTexts.tooltip());
        
        addMenuItem(menu, ActionIds.INDEX_EDITOR, "Index Editor")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.ALT, 84)
            .setToolbarAppearance(Icons.indexEditor(), "Index Editor",
                "Edit the Index state of the selected file, e.g. to decide which lines should be staged.");
        
        // OPEN_FILE has no shortcut but is on the main toolbar.
        addMenuItem(menu, ActionIds.OPEN_FILE, OpenFileTexts.label())
            .setToolbarAppearance(Icons.openFile(), OpenFileTexts.toolbarLabel(), OpenFileTexts.tooltip());
        
        // IGNORE uses PRIMARY_MODIFIER with key code 73. Reveal Ignore File, right after it, has
        // no shortcut or toolbar appearance.
        addMenuItem(menu, ActionIds.IGNORE, IgnoreTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 73)
            .setToolbarAppearance(Icons.ignore(), IgnoreTexts.toolbarLabel(), IgnoreTexts.tooltip());
        addMenuItem(menu, ActionIds.REVEAL_IGNORE_FILE, Messages.withEllipsis("Reveal Ignore File"));
        
        // RENAME, RENAME_STASH and RENAME_BRANCH are all given setShortcut(0, SWT.F2), and
        // EDIT_COMMIT_MESSAGE gets the same key code with SWT.SHIFT. Changing one of them leaves the
        // others unchanged.
        addMenuItem(menu, ActionIds.RENAME, Messages.withEllipsis("Rename"))
            .setShortcut(0, SWT.F2)
            .setToolbarAppearance(Icons.rename(), "Rename", "Rename the selected file.");
        addMenuItem(menu, ActionIds.TOGGLE_ASSUME_UNCHANGED, "Toggle 'Assume Unchanged'");
        addMenuItem(menu, ActionIds.TOGGLE_SKIP_WORKTREE, "Toggle 'Skip Worktree'");
        // Apply Patch reuses Paste's key code 86 and adds SWT.SHIFT.
        addMenuItem(menu, ActionIds.APPLY_PATCH, PatchTexts.applyPatchLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 86);
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.COMMIT, CommitTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 75)
            .setToolbarAppearance(Icons.commit(), CommitTexts.toolbarLabel(), CommitTexts.tooltip());
        addMenuItem(menu, ActionIds.UNDO_LAST_COMMIT, UndoLastCommitTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 75);
        
        addMenuItem(menu, ActionIds.EDIT_COMMIT_MESSAGE, EditCommitMessageTexts.label())
            .setShortcut(SWT.SHIFT, SWT.F2);
        // AMEND_COMMIT is registered with no menu entry; collectSecondaryItems looks it up.
        actions.register(ActionIds.AMEND_COMMIT, "Amend Commit");
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.DISCARD, DiscardTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 90)
            .setToolbarAppearance(Icons.discard(), DiscardTexts.toolbarLabel(), DiscardTexts.tooltip());
        // REMOVE uses PRIMARY_MODIFIER with key code 45, next to PREFERENCES on 44 and
        // TOGGLE_WHITESPACE on 46, which use the same modifier.
        addMenuItem(menu, ActionIds.REMOVE, RemoveTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 45)
            .setToolbarAppearance(Icons.remove(), RemoveTexts.toolbarLabel(), RemoveTexts.tooltip());
        // DELETE is bound to Keys.PLATFORM_KEY with no modifier, so its key is whatever that
        // constant holds on the running platform.
        addMenuItem(menu, ActionIds.DELETE, DeleteTexts.label())
            .setShortcut(0, Keys.PLATFORM_KEY)
            .setToolbarAppearance(Icons.delete(), DeleteTexts.toolbarLabel(), DeleteTexts.tooltip());
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.RESOLVE, ResolveTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 82)
            .setToolbarAppearance(Icons.resolve(), ResolveTexts.toolbarLabel(), ResolveTexts.tooltip());

        menu.addSeparator();

        // SQUASH_COMMITS uses PRIMARY_MODIFIER with key code 74, and collectSecondaryItems also
        // offers it.
        addMenuItem(menu, ActionIds.SQUASH_COMMITS, Messages.withEllipsis("Squash Commits"))
            .setShortcut(Keys.PRIMARY_MODIFIER, 74);
        // RESET, like AMEND_COMMIT, is registered with no menu entry and is looked up by
        // collectSecondaryItems.
        actions.register(ActionIds.RESET, Messages.withEllipsis("Reset"));
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.SAVE_STASH, StashTexts.saveLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER, 83)
            .setToolbarAppearance(Icons.saveStash(), StashTexts.saveToolbarLabel(), StashTexts.saveTooltip());
        addMenuItem(menu, ActionIds.SAVE_STASH_SELECTION, StashTexts.saveSelectionLabel());
        addMenuItem(menu, ActionIds.APPLY_STASH, StashTexts.applyLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 83)
            .setToolbarAppearance(Icons.applyStash(), StashTexts.applyToolbarLabel(), StashTexts.applyTooltip());
        addMenuItem(menu, ActionIds.RENAME_STASH, StashTexts.renameLabel())
            .setShortcut(0, SWT.F2);
        
        // DROP_STASH has a toolbar appearance but no shortcut, unlike Save and Apply Stash.
        addMenuItem(menu, ActionIds.DROP_STASH, StashTexts.dropLabel())
            .setToolbarAppearance(Icons.dropStash(), StashTexts.dropToolbarLabel(), StashTexts.dropTooltip());
        
        menu.addSeparator();
            
        addMenuItem(menu, ActionIds.CREATE_PATCH, CreatePatchTexts.label());

        return menu;
    }
    
    private MenuDefinition createNavigationMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.navigationMenuTitle());

        // The Git-Flow submenu comes first in this menu, before Checkout.
        menu.addSubmenu(createGitFlowMenu());

        // CHECKOUT uses PRIMARY_MODIFIER with key code 71 and is the first id that addMenuKeys
        // lists.
        addMenuItem(menu, ActionIds.CHECKOUT, CheckoutTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 71)
            .setToolbarAppearance(Icons.checkout(), CheckoutTexts.toolbarLabel(), CheckoutTexts.tooltip());

        menu.addSeparator();

        // This setShortcuts call leaves the first key/modifier pair at zero and gives the second
        // pair key code 77 with SWT.CTRL. Cherry Pick and Revert use 77 as well, adding SWT.SHIFT
        // and SWT.ALT respectively to SWT.CTRL.
        addMenuItem(menu, ActionIds.MERGE, MergeTexts.label())
            .setShortcuts(0, 0, 77, SWT.CTRL)
            .setToolbarAppearance(Icons.merge(), MergeTexts.toolbarLabel(), MergeTexts.tooltip());
        addMenuItem(menu, ActionIds.CHERRY_PICK, CherryPickTexts.label())
            .setShortcuts(0, 0, 77, SWT.CTRL | SWT.SHIFT)
            .setToolbarAppearance(Icons.cherryPick(), CherryPickTexts.toolbarLabel(), CherryPickTexts.tooltip());
        addMenuItem(menu, ActionIds.REVERT, RevertTexts.label())
            .setShortcuts(0, 0, 77, SWT.CTRL | SWT.ALT)
            .setToolbarAppearance(Icons.revert(), RevertTexts.toolbarLabel(), RevertTexts.tooltip());
        // The Rebase submenu from createRebaseMenu sits between Revert and the fast-forward merge
        // item.
        menu.addSubmenu(createRebaseMenu());
        addMenuItem(menu, ActionIds.MERGE_FAST_FORWARD, MergeTexts.fastForwardLabel())
            .setToolbarAppearance(Icons.fastForwardMerge(), MergeTexts.fastForwardToolbarLabel(), MergeTexts.fastForwardTooltip());
        
        menu.addSeparator();
        
        // ADD_BRANCH and ADD_TAG share key code SWT.F7. The tag item adds SWT.SHIFT.
        addMenuItem(menu, ActionIds.ADD_BRANCH, BranchTexts.addBranchLabel())
            .setShortcut(0, SWT.F7)
            .setToolbarAppearance(Icons.addBranch(), BranchTexts.addBranchToolbarLabel(), BranchTexts.addBranchTooltip());
        addMenuItem(menu, ActionIds.ADD_TAG, BranchTexts.addTagLabel())
            .setShortcut(SWT.SHIFT, SWT.F7)
            .setToolbarAppearance(Icons.addTag(), BranchTexts.addTagToolbarLabel(), BranchTexts.addTagTooltip());
        
        // RENAME_BRANCH and the remaining branch and tag items below have no toolbar appearance.
        addMenuItem(menu, ActionIds.RENAME_BRANCH, BranchTexts.renameLabel())
            .setShortcut(0, SWT.F2);
        addMenuItem(menu, ActionIds.SET_TRACKED_BRANCH, BranchTexts.setTrackedBranchLabel());
        addMenuItem(menu, ActionIds.STOP_TRACKING, BranchTexts.stopTrackingLabel());

        addMenuItem(menu, ActionIds.DELETE_BRANCH, BranchTexts.deleteBranchLabel());
        addMenuItem(menu, ActionIds.DELETE_TAG, BranchTexts.deleteTagLabel());

        return menu;
    }
    
    /**
     * No item in this submenu has a shortcut. START_FEATURE, FINISH_FEATURE, START_HOTFIX and
     * FINISH_HOTFIX get toolbar appearances. START_RELEASE, START_SUPPORT_BRANCH and
     * CONFIGURE_GIT_FLOW appear in none of this class's popup lists.
     */
    private MenuDefinition createGitFlowMenu() {
        MenuDefinition menu = new MenuDefinition("Git-Flow");

        addMenuItem(menu, ActionIds.GIT_FLOW, Messages.withEllipsis("Git-Flow"))
            .setToolbarAppearance(Icons.gitFlow(), "Git-Flow", "Start or finish a new Git-Flow feature.");

        menu.addSeparator();

        // Start Feature reuses Icons.gitFlow(), the icon of the GIT_FLOW item above, while Finish
        // Feature and both hotfix items have icons of their own.
        addMenuItem(menu, ActionIds.START_FEATURE, Messages.withEllipsis("Start Feature"))
            .setToolbarAppearance(Icons.gitFlow(), "Start", "Start a new Git-Flow feature.");
        addMenuItem(menu, ActionIds.INTEGRATE_DEVELOP, Messages.withEllipsis("Integrate Develop"));
        addMenuItem(menu, ActionIds.FINISH_FEATURE, Messages.withEllipsis("Finish Feature"))
            .setToolbarAppearance(Icons.gitFlowFinishFeature(), "Finish", "Finish a Git-Flow feature.");
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.START_HOTFIX, Messages.withEllipsis("Start Hotfix"))
            .setToolbarAppearance(Icons.gitFlowStartHotfix(), "Start", "Start a new Git-Flow hotfix.");
        addMenuItem(menu, ActionIds.FINISH_HOTFIX, Messages.withEllipsis("Finish Hotfix"))
            .setToolbarAppearance(Icons.gitFlowFinishHotfix(), "Finish", "Finish a Git-Flow hotfix.");

        menu.addSeparator();

        addMenuItem(menu, ActionIds.START_RELEASE, Messages.withEllipsis("Start Release"));
        addMenuItem(menu, ActionIds.FINISH_RELEASE, Messages.withEllipsis("Finish Release"));
        
        menu.addSeparator();
                
        addMenuItem(menu, ActionIds.START_SUPPORT_BRANCH, Messages.withEllipsis("Start Support Branch"));

        menu.addSeparator();

        addMenuItem(menu, ActionIds.CONFIGURE_GIT_FLOW, Messages.withEllipsis("Configure"));

        return menu;
    }

    private MenuDefinition createRebaseMenu() {
        MenuDefinition menu = new MenuDefinition("Rebase");

        // Rebase and Interactive Rebase share key code 68. The interactive item adds SWT.SHIFT.
        addMenuItem(menu, ActionIds.REBASE, RebaseTexts.label())
            .setShortcut(Keys.PRIMARY_MODIFIER, 68)
            .setToolbarAppearance(Icons.rebase(), RebaseTexts.toolbarLabel(), RebaseTexts.tooltip());

        // Continue, abort and skip have no shortcut; in this submenu only REBASE and
        // INTERACTIVE_REBASE are bound.
        addMenuItem(menu, ActionIds.CONTINUE_REBASE, RebaseTexts.continueLabel());
        addMenuItem(menu, ActionIds.ABORT_REBASE, RebaseTexts.abortLabel());
        
        addMenuItem(menu, ActionIds.SKIP_REBASE_COMMIT, RebaseTexts.skipLabel());
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.INTERACTIVE_REBASE, RebaseTexts.interactiveLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 68);
        addMenuItem(menu, ActionIds.CONTINUE_INTERACTIVE_REBASE, RebaseTexts.continueInteractiveLabel());
        addMenuItem(menu, ActionIds.ABORT_INTERACTIVE_REBASE, RebaseTexts.abortInteractiveLabel());

        return menu;
    }

    /**
     * Seven items in three groups, none with a shortcut or toolbar appearance. HOOK_DEACTIVATE is
     * the only one here with a literal label; the rest take their labels from HookTexts.
     */
    private MenuDefinition createHooksMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.hooksMenuTitle());

        addMenuItem(menu, ActionIds.HOOK_ADD, HookTexts.addLabel());
        addMenuItem(menu, ActionIds.HOOK_UPDATE, HookTexts.updateLabel());
        addMenuItem(menu, ActionIds.HOOK_SYNCHRONIZE, HookTexts.synchronizeLabel());

        menu.addSeparator();

        addMenuItem(menu, ActionIds.HOOK_INITIALIZE, HookTexts.initializeLabel());

        menu.addSeparator();

        addMenuItem(menu, ActionIds.HOOK_DEACTIVATE, Messages.withEllipsis("Deactivate"));
        addMenuItem(menu, ActionIds.HOOK_REMOVE, HookTexts.removeLabel());
        addMenuItem(menu, ActionIds.HOOK_UNREGISTER, HookTexts.unregisterLabel());

        return menu;
    }

    private MenuDefinition createMergeMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.mergeMenuTitle());

        addMenuItem(menu, ActionIds.COMPARE, CompareTexts.label());
        addMenuItem(menu, ActionIds.SHOW_CHANGES, ShowChangesTexts.label())
            .setShortcut(0, SWT.F4)
            .setToolbarAppearance(Icons.showChanges(), ShowChangesTexts.toolbarLabel(), ShowChangesTexts.tooltip());
        // CONFLICT_SOLVER takes its icon from ConflictSolverIcons rather than Icons, and has no
        // shortcut.
        addMenuItem(menu, ActionIds.CONFLICT_SOLVER, ConflictSolverTexts.label())
            .setToolbarAppearance(ConflictSolverIcons.conflictSolver(), "Conflict Solver", "Open the Conflict Solver (or configured external merge tool) to resolve conflicts.");

        // Log Repository and Log share Icons.log() but are separate actions, and only LOG has a
        // shortcut. Blame and Investigate reuse key code 76, Blame adding SWT.SHIFT and Investigate
        // adding both SWT.ALT and SWT.SHIFT.
        addMenuItem(menu, ActionIds.LOG_REPOSITORY, "Log Repository")
            .setToolbarAppearance(Icons.log(), "Log", LogTexts.repositoryLogTooltip());
        addMenuItem(menu, ActionIds.LOG, "Log")
            .setShortcut(Keys.PRIMARY_MODIFIER, 76)
            .setToolbarAppearance(Icons.log(), "Log Selection", LogTexts.selectionLogTooltip());

        menu.addSeparator();

        addMenuItem(menu, ActionIds.BLAME, HistoryTexts.blameLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 76)
            .setToolbarAppearance(Icons.blame(), HistoryTexts.blameToolbarLabel(), HistoryTexts.blameTooltip());
        addMenuItem(menu, ActionIds.INVESTIGATE, HistoryTexts.investigateLabel())
            .setShortcut(SWT.ALT | Keys.PRIMARY_MODIFIER | SWT.SHIFT, 76)
            .setToolbarAppearance(Icons.investigate(), HistoryTexts.investigateToolbarLabel(), HistoryTexts.investigateTooltip());

        return menu;
    }

    private MenuDefinition createDiffMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.diffMenuTitle());

        // Reload and Previous Change use SWT.SHIFT with the same key codes that Refresh and Next
        // Change use without it.
        addMenuItem(menu, ActionIds.RELOAD_DIFF, "Reload")
            .setShortcut(SWT.SHIFT, SWT.F5)
            .setIcon(DiffIcons.reload(), "Reload the previewed file contents.");
        addMenuItem(menu, ActionIds.DIFF_VIEW_MODE, DiffTexts.viewModeLabel())
            .setIcon(DiffIcons.viewMode(), DiffTexts.viewModeTooltip());

        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.PREVIOUS_CHANGE, "Previous Change")
            .setShortcut(SWT.SHIFT, SWT.F6)
            .setIcon(DiffIcons.previousChange(), "Go to previous change.");
        addMenuItem(menu, ActionIds.NEXT_CHANGE, "Next Change")
            .setShortcut(0, SWT.F6)
            .setIcon(DiffIcons.nextChange(), "Go to next change.");
        
        menu.addSeparator();
        
        // The two compare modes take their labels from DiffMode and reuse the staged and
        // unversioned file icons of the Show Files menu. COMPARE_AUTOMATIC has neither an icon nor
        // a DiffMode label.
        addMenuItem(menu, ActionIds.COMPARE_INDEX_WITH_HEAD, DiffMode.INDEX_VS_HEAD.getLabel())
            .setIcon(Icons.stagedFiles(), "Show changes between index (staged state) and HEAD (repository state).");
        addMenuItem(menu, ActionIds.COMPARE_WORKTREE_WITH_INDEX, DiffMode.WORKTREE_VS_INDEX.getLabel())
            .setIcon(Icons.unversionedFiles(), "Show changes between local file (working tree) and Index (staged state).");
        
        addMenuItem(menu, ActionIds.COMPARE_AUTOMATIC, "Automatic");
        
        menu.addSeparator();
        
        // TOGGLE_WHITESPACE, with PRIMARY_MODIFIER and key code 46, is the only item from here to
        // the end of the menu that has a shortcut.
        addMenuItem(menu, ActionIds.TOGGLE_WHITESPACE, DiffTexts.whitespaceLabel())
            .setShortcut(Keys.PRIMARY_MODIFIER, 46);
        
        addMenuItem(menu, ActionIds.IGNORE_WHITESPACE, DiffTexts.ignoreWhitespaceLabel());
        
        menu.addSeparator();
        
        // The compare options and the editor options that follow share one group, with no
        // separator between them.
        addMenuItem(menu, ActionIds.IGNORE_CASE, CompareOptionTexts.ignoreCaseLabel());
        addMenuItem(menu, ActionIds.IGNORE_LINE_ENDINGS, CompareOptionTexts.ignoreLineEndingsLabel());
        addMenuItem(menu, ActionIds.SHOW_LINE_NUMBERS, CompareOptionTexts.lineNumbersLabel());
        
        addMenuItem(menu, ActionIds.WORD_WRAP, EditorOptionTexts.wordWrapLabel());
        addMenuItem(menu, ActionIds.SYNTAX_HIGHLIGHTING, EditorOptionTexts.syntaxHighlightingLabel());

        return menu;
    }

    /**
     * Holds no actions, only the placeholder named "tools".
     */
    private MenuDefinition createToolsMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.toolsMenuTitle());

        menu.addPlaceholder("tools");
        
        return menu;
    }
    
    private MenuDefinition createWindowMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.windowMenuTitle());

        if (!Platform.isMacOS())
            addNewWindowItem(menu);
        // StandardMenuItems.addWindowItems receives this menu and the shared action set, and
        // places its entries before the maximize and hide items.
        StandardMenuItems.addWindowItems(menu, actions);
                
        // Both view items are registered and added by addMenuItem and then handed to
        // MaximizeViewSupport and HideViewSupport.
        MaximizeViewSupport.install(addMenuItem(menu, ActionIds.MAXIMIZE_VIEW, "Maximize View"));
        HideViewSupport.install(addMenuItem(menu, ActionIds.HIDE_VIEW, "Hide View"));

        menu.addSeparator();
        addMenuItem(menu, ActionIds.SHOW_REPOSITORIES_VIEW, "Repositories")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 49);
        addMenuItem(menu, ActionIds.SHOW_FILES_VIEW, "Files")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 50);
        addMenuItem(menu, ActionIds.SHOW_OUTPUT_VIEW, "Output")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 51);
        addMenuItem(menu, ActionIds.SHOW_CHANGES_VIEW, "Changes")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 52);
        addMenuItem(menu, ActionIds.SHOW_JOURNAL_VIEW, "Journal")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 53);
        
        addMenuItem(menu, ActionIds.SHOW_COMMIT_MESSAGE_VIEW, "Commit Message")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 54);

        addMenuItem(menu, ActionIds.SHOW_BRANCHES_VIEW, "Branches")
            .setShortcut(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 55);
        
        menu.addSeparator();
        
        // Both perspective items use setShortcuts with the key code first. Main pairs 49 with
        // SWT.COMMAND | SWT.ALT and with SWT.CTRL | SWT.ALT, and Review does the same with 50.
        // They differ from the view shortcuts 49 and 50 above, which use PRIMARY_MODIFIER |
        // SWT.SHIFT, only in their modifiers.
        addMenuItem(menu, ActionIds.MAIN_PERSPECTIVE, "Main Perspective")
            .setShortcuts(49, SWT.COMMAND | SWT.ALT, 49, SWT.CTRL | SWT.ALT)
            .setToolbarAppearance(Icons.mainPerspective(), "Main", "Switch to the Main perspective.");

        addMenuItem(menu, ActionIds.REVIEW_PERSPECTIVE, "Review Perspective")
            .setShortcuts(50, SWT.COMMAND | SWT.ALT, 50, SWT.CTRL | SWT.ALT)
            .setToolbarAppearance(Icons.reviewPerspective(), "Review", "Switch to the Review perspective.");

        menu.addSeparator();

        // The "windows" placeholder is the last entry of this menu.
        menu.addPlaceholder("windows");

        return menu;
    }

    private MenuDefinition createHelpMenu() {
        MenuDefinition menu = new MenuDefinition(MenuTexts.helpMenuTitle());
        
        addMenuItem(menu, ActionIds.DOCUMENTATION, DocumentationTexts.LABEL);
        addMenuItem(menu, ActionIds.ONLINE_DOCUMENTATION, "Online Documentation");
        addMenuItem(menu, ActionIds.SEND_FEEDBACK, FeedbackTexts.label());

        menu.addSeparator();
        addMenuItem(menu, ActionIds.ENTER_LICENSE, LicenseTexts.enterLabel());
        addMenuItem(menu, ActionIds.SHOW_LICENSE, LicenseTexts.showLabel());
      
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.SHOW_SYSTEM_INFORMATION, SystemInformationTexts.label());
    
        // CHECK_FOR_UPDATES and ABOUT are added only off macOS, so on macOS
        // SHOW_SYSTEM_INFORMATION is the last item of this menu.
        if (!Platform.isMacOS()) {
            addMenuItem(menu, ActionIds.CHECK_FOR_UPDATES, UpdateCheckTexts.LABEL);
            addMenuItem(menu, ActionIds.ABOUT, AboutTexts.label());
        }
        
        return menu;
    }
    
    /**
     * Added on every platform, with no shortcuts. Each of its eleven ids is also in getActionKeys.
     */
    private MenuDefinition createDebugMenu() {
        MenuDefinition menu = new MenuDefinition("Debug");
        
        addMenuItem(menu, ActionIds.CREATE_PERIODICAL_THREAD_DUMPS, "Create Periodical Thread Dumps");
        addMenuItem(menu, ActionIds.LOG_OPEN_REPOSITORIES, "Log Open Repositories");
        addMenuItem(menu, ActionIds.START_TRACING_REFRESHING, "Starting Tracing Refreshing");
        
        menu.addSeparator();
        
        addMenuItem(menu, ActionIds.LOG_FILE_MONITOR_EVENTS, "Log File Monitor Events");
        addMenuItem(menu, ActionIds.LOG_FILE_MONITOR_STATE, "Log File Monitor State");
        
        menu.addSeparator();

        addMenuItem(menu, ActionIds.CREATE_HEAP_DUMP, "Create Heap Dump");
        addMenuItem(menu, ActionIds.RUN_GC, "Run GC");
        
        menu.addSeparator();

        addMenuItem(menu, ActionIds.THROW_VISIBLE_EXCEPTION, "Throw Visible Exception");
        addMenuItem(menu, ActionIds.THROW_SILENT_EXCEPTION, "Throw Silent Exception");
        addMenuItem(menu, ActionIds.ALLOCATE_RAM, "Allocate RAM");
        addMenuItem(menu, ActionIds.START_ENDLESS_OPERATION, "Start Endless Operation");
        
        return menu;
    }
    
    /**
     * Shared by createRepositoryMenu and createWindowMenu, so NEW_WINDOW keeps one label and one
     * shortcut, PRIMARY_MODIFIER with 78, whichever menu holds it.
     */
    private void addNewWindowItem(MenuDefinition menu) {
        addMenuItem(menu, ActionIds.NEW_WINDOW, "New Window")
            .setShortcut(Keys.PRIMARY_MODIFIER, 78);
    }
    
    /**
     * Registers the action under its label in actions before appending its id to the menu. It
     * returns the registered item so callers can chain setShortcut, setIcon or
     * setToolbarAppearance on it.
     */
    private ActionItem addMenuItem(MenuDefinition menu, ActionId key, String name) {
        ActionItem item = actions.register(key, name);
        menu.addAction(key);
        
    return item;
    }

}
