/*
 * Builds the menu bar and a shared action set from one list of actions, and dispatches actions
 * through that menu bar. The constructor adds eleven menus in a fixed order. Each create method
 * registers its items through addItem, which puts the action into the menu and creates its
 * ActionItem in actionSet, then chains accelerator and toolbar settings onto the returned item.
 * createToolbarModel lists actions by descriptor, and every action it lists is also added by one
 * of the menus. runAction builds a context from the initiator and the tool registry and hands it
 * to the menu bar together with the initiator's window.
 */
package norterex;

import org.eclipse.swt.SWT;

import com.miratra.toolbar.gui.HideViewSupport;
import com.miratra.toolbar.gui.Keys;
import com.miratra.toolbar.gui.MaximizeViewSupport;
import com.miratra.toolbar.gui.StandardMenuItems;

/**
 * All building happens in the constructor. The getters return the same actionSet and menuBar
 * objects each time.
 */
public final class ActionMenuBuilder {
	/**
	 * Receives an item for every addItem call. Labels, accelerators and toolbar buttons set in the
	 * create methods are held on those items, not on the menu models.
	 */
	private final ActionSet actionSet = new ActionSet();
	private final MenuBar menuBar = new MenuBar();

	/**
	 * The private create methods are called only here. By the time construction returns, both
	 * actionSet and menuBar are fully populated. Menus are added in this order: Repository,
	 * Commit, View, Branch, Reset, Integrate, Changes, Navigation, Tools, Pull Request, Window.
	 */
	public ActionMenuBuilder() {
		menuBar.addMenu(createRepositoryMenu());
		menuBar.addMenu(createCommitMenu());
		menuBar.addMenu(createViewMenu());
		menuBar.addMenu(createBranchMenu());
		menuBar.addMenu(createResetMenu());
		menuBar.addMenu(createIntegrateMenu());
		menuBar.addMenu(createChangesMenu());
		menuBar.addMenu(createNavigationMenu());
		menuBar.addMenu(createToolsMenu());
		menuBar.addMenu(createPullRequestMenu());
		menuBar.addMenu(createWindowMenu());
	}

	public ActionSet getActionSet() {
		return this.actionSet;
	}

	public MenuBar getMenuBar() {
		return this.menuBar;
	}

	/**
	 * Each null argument is rejected with its position in the message: 0 for actionId, 1 for
	 * tools, 2 for initiator. Nothing is dispatched in that case.
	 */
	public void runAction(ActionId actionId, ToolRegistry tools, ActionSource initiator) {
		if (actionId == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (tools == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (initiator == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			// A fresh context is built on every call. The initiator fills it first, and the tool
			// registry is put under "tools" only afterwards.
			ActionContext context = new ActionContext();
			initiator.fillContext(context);
			context.put("tools", tools);
			// Dispatch goes through menuBar rather than actionSet, with the initiator's window
			// passed alongside the context.
			this.menuBar.performAction(actionId, context, initiator.getWindow());
		}
	}

	/**
	 * Returns a new model on each call. Separators split it into four groups: pull and push; check
	 * out, tag, branch, delete and close; merge through reset; then the two perspective switches.
	 * Only the last separator is added with true.
	 */
	public ToolbarModel createToolbarModel() {
		ToolbarModel toolbarModel = new ToolbarModel();
		toolbarModel.addAction(LogActions.PULL);
		toolbarModel.addAction(LogActions.PUSH);
		toolbarModel.addSeparator(false);
		toolbarModel.addAction(LogActions.CHECK_OUT);
		toolbarModel.addAction(LogActions.ADD_TAG);
		toolbarModel.addAction(LogActions.ADD_BRANCH);
		toolbarModel.addAction(LogActions.DELETE);
		toolbarModel.addAction(LogActions.CLOSE);
		toolbarModel.addSeparator(false);
		toolbarModel.addAction(LogActions.MERGE);
		toolbarModel.addAction(LogActions.CHERRY_PICK);
		toolbarModel.addAction(LogActions.REVERT);
		toolbarModel.addAction(LogActions.REBASE_HEAD_TO);
		toolbarModel.addAction(LogActions.RESET);
		toolbarModel.addSeparator(true);
		toolbarModel.addAction(LogActions.MAIN_PERSPECTIVE);
		toolbarModel.addAction(LogActions.REVIEW_PERSPECTIVE);
		return toolbarModel;
	}

	/**
	 * On macOS, New Repository Window goes here with its own separator and Exit is left out. On
	 * other systems, New Repository Window goes to the Window menu and Exit ends this menu with
	 * SWT.ALT and key 88.
	 */
	private MenuModel createRepositoryMenu() {
		MenuModel menu = new MenuModel("Repository");
		this.addItem(menu, LogActions.OPEN_WORKING_TREE, "Open Working Tree");
		menu.addSeparator();
		if (SystemInfo.isMacOs()) {
			this.addNewWindowItem(menu);
			menu.addSeparator();
		}
		// The library's standard repository items land after Open Working Tree and the optional
		// window item, and before Exit.
		StandardMenuItems.addRepositoryItems(menu, this.actionSet);
		if (!SystemInfo.isMacOs()) {
			this.addItem(menu, CommonActions.EXIT, MenuTitles.getExitTitle()).setAccelerator(SWT.ALT,
					88);
		}
		return menu;
	}

	/**
	 * Covers selecting, copying and clearing commits, plus Customize. Preferences gets its item,
	 * with PRIMARY_MODIFIER and key 44, only outside macOS.
	 */
	private MenuModel createCommitMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getCommitMenuTitle());
		this.addItem(menu, LogActions.REVEAL_COMMIT, "Reveal Commit");
		this.addItem(menu, CommonActions.FILTER_COMMITS, "Filter Commits").setAccelerator(Keys.PRIMARY_MODIFIER,
				70);
		menu.addSeparator();
		this.addItem(menu, LogActions.COPY_MESSAGE, "Copy Message");
		this.addItem(menu, LogActions.COPY_ID, "Copy ID");
		this.addItem(menu, LogActions.COPY_RELATIVE_PATH, "Copy Relative Path").setAccelerator(CopyPathShortcut.MODIFIERS, CopyPathShortcut.KEY);
		this.addItem(menu, LogActions.COPY_NAME, "Copy Name");
		menu.addSeparator();
		// Clear is installed through CommandRunner with the same actionSet and menu instead of
		// through addItem, so no ActionItem is returned here to chain settings on.
		CommandRunner.installClearAction(LogActions.CLEAR,
				this.actionSet, menu);
		menu.addSeparator();
		// Child and parent selection use different key values with the same modifier value, SWT.ALT.
		// Next and Previous Comment use the same two key values, but with modifier SWT.CTRL | SWT.ALT.
		this.addItem(menu, LogActions.SELECT_CHILD_COMMIT, "Select Child Commit").setAccelerator(
				SWT.ALT, SWT.ARROW_UP);
		this.addItem(menu, LogActions.SELECT_PARENT_COMMIT, "Select Parent Commit").setAccelerator(
				SWT.ALT, SWT.ARROW_DOWN);
		menu.addSeparator();
		menu.addSeparator();
		// The Customize label goes through Messages.localize, unlike most labels in this menu,
		// which are passed as plain text.
		this.addItem(menu, LogActions.CUSTOMIZE, Messages.localize("Customize"));
		if (!SystemInfo.isMacOs()) {
			this.addItem(menu, LogActions.PREFERENCES, PreferencesStrings.getTitle()).setAccelerator(Keys.PRIMARY_MODIFIER, 44);
		}
		return menu;
	}

	/**
	 * Refresh uses modifier 0, so its accelerator is bare F5.
	 */
	private MenuModel createViewMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getViewMenuTitle());
		// Sync uses the same key value, SWT.F5, with modifier SWT.SHIFT. The two shortcuts stay
		// apart only because their modifiers differ.
		this.addItem(menu, LogActions.REFRESH, "Refresh").setAccelerator(0,
				SWT.F5).setToolbarButton(Icons.refresh(), "Refresh", "Refresh the log view.");
		this.addItem(menu, CommonActions.SHOW_TOOLBAR, "Show Toolbar");
		menu.addSeparator();
		this.addItem(menu, LogActions.INCLUDE_TRACKED_REMOTE_BRANCHES, "Include Tracked Remote Branches");
		this.addItem(menu, LogActions.CLUSTER_COMMITS_BY_BRANCH, "Cluster Commits by Branch");
		menu.addSeparator();
		this.addItem(menu, LogActions.FIRST_VIEW_OPTION, LogStrings.getFirstViewOptionLabel());
		this.addItem(menu, LogActions.SECOND_VIEW_OPTION, LogStrings.getSecondViewOptionLabel());
		this.addItem(menu, LogActions.THIRD_VIEW_OPTION, LogStrings.getThirdViewOptionLabel());
		menu.addSeparator();
		// setAccelerators receives two key and modifier pairs here: key 73 with SWT.COMMAND and
		// key 73 with SWT.CTRL. The same key is given once for each modifier.
		this.addItem(menu, LogActions.SET_ANCHOR_COMMIT, "Set Anchor Commit").setAccelerators(
				73, SWT.COMMAND, 73, SWT.CTRL);
		menu.addSeparator();
		this.addItem(menu, LogActions.UNCHANGED_FILES, "Unchanged Files").setToolbarIcon(
				Icons.unchangedFiles(),
				"View all files of the selected commit.");
		// The library's standard view items are appended after Unchanged Files.
		StandardMenuItems.addViewItems(menu, this.actionSet);
		return menu;
	}

	/**
	 * Pull and Push both use PRIMARY_MODIFIER, with keys 80 and 85, and each also gets a toolbar
	 * button built from its strings class.
	 */
	private MenuModel createBranchMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getBranchMenuTitle());
		this.addItem(menu, LogActions.PULL, PullStrings.getLocalizedName()).setAccelerator(
				Keys.PRIMARY_MODIFIER, 80).setToolbarButton(
				Icons.pull(),
				PullStrings.getName(),
				PullStrings.getDescription());
		// Push To uses the same key, 85, as Push, plus the SWT.SHIFT bit. Removing that bit would
		// make the two shortcuts the same.
		this.addItem(menu, LogActions.PUSH, PushStrings.getLocalizedName()).setAccelerator(
				Keys.PRIMARY_MODIFIER, 85).setToolbarButton(
				Icons.push(), PushStrings.getName(),
				PushStrings.getDescription());
		// Push To reuses the push icon, so on the toolbar it differs from Push only by name and
		// description.
		this.addItem(menu, LogActions.PUSH_TO, PushStrings.getLocalizedPushToName()).setAccelerator(
				Keys.PRIMARY_MODIFIER | SWT.SHIFT, 85).setToolbarButton(
				Icons.push(),
				PushStrings.getPushToName(),
				PushStrings.getPushToDescription());
		return menu;
	}

	/**
	 * Holds a single Reset item with PRIMARY_MODIFIER and key 82, plus a toolbar button.
	 */
	private MenuModel createResetMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getResetMenuTitle());
		this.addItem(menu, LogActions.RESET, Messages.localize("Reset")).setAccelerator(
				Keys.PRIMARY_MODIFIER, 82).setToolbarButton(
				Icons.reset(), "Reset",
				"Reset the HEAD to the selected commit.");
		return menu;
	}

	/**
	 * Groups integration, ref, phase and stash operations, split by separators. Most of these
	 * items also define the toolbar buttons that createToolbarModel refers to.
	 */
	private MenuModel createIntegrateMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getIntegrateMenuTitle());
		// Merge, Cherry-Pick and Revert all use key 77 and differ only in the last value: SWT.CTRL,
		// SWT.CTRL | SWT.SHIFT and SWT.CTRL | SWT.ALT. Those values must stay distinct.
		this.addItem(menu, LogActions.MERGE, Messages.localize("Merge")).setAccelerators(0,
				0, 77, SWT.CTRL).setToolbarButton(
				Icons.merge(), "Merge",
				"Merge the branch specified by the selected commit into the Working Tree.");
		this.addItem(menu, LogActions.CHERRY_PICK, Messages.localize("Cherry-Pick")).setAccelerators(
				0, 0, 77, SWT.CTRL | SWT.SHIFT).setToolbarButton(
				Icons.cherryPick(),
				"Cherry-Pick",
				"Cherry-pick merge the selected commit into the Working Tree.");
		this.addItem(menu, LogActions.REVERT, Messages.localize("Revert")).setAccelerators(0,
				0, 77, SWT.CTRL | SWT.ALT).setToolbarButton(
				Icons.revert(), "Revert",
				"Undo the changes of an existing commit ('reverse-merge').");
		// Rebase To HEAD, below, uses the same key, 68, with the SWT.SHIFT bit added.
		this.addItem(menu, LogActions.REBASE_HEAD_TO, RebaseStrings.getRebaseHeadToTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER, 68).setToolbarButton(
				Icons.rebase(),
				RebaseStrings.getRebaseTitle(),
				RebaseStrings.getRebaseToHeadDescription());
		this.addItem(menu, LogActions.REBASE_TO_HEAD, RebaseStrings.getRebaseToHeadTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER | SWT.SHIFT, 68);
		this.addItem(menu, LogActions.REBASE_INTERACTIVE_FROM, RebaseStrings.getInteractiveFromTitle());
		menu.addSeparator();
		// Check Out uses PRIMARY_MODIFIER with key 71.
		this.addItem(menu, LogActions.CHECK_OUT, CheckoutStrings.getLocalizedTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER, 71).setToolbarButton(
				Icons.checkout(), "Check Out",
				"Checkout the selected commit to the working tree.");
		// Add Tag uses the same key, SWT.F7, with modifier SWT.SHIFT instead of 0.
		this.addItem(menu, LogActions.ADD_BRANCH, Messages.localize("Add Branch")).setAccelerator(0,
				SWT.F7).setToolbarButton(Icons.addBranch(), "Add Branch",
				"Add a new branch at the selected commit.");
		this.addItem(menu, LogActions.ADD_TAG, Messages.localize("Add Tag")).setAccelerator(SWT.SHIFT,
				SWT.F7).setToolbarButton(
				Icons.addTag(), "Add Tag", "Add a new tag to the selected commit.");
		this.addItem(menu, LogActions.REF_OPERATION, RefActionStrings.getRefOperationTitle());
		this.addItem(menu, LogActions.DELETE, Messages.localize("Delete")).setAccelerator(0,
				Keys.DELETE).setToolbarButton(
				Icons.delete(), "Delete",
				"Delete a tag or branch from the selected commit.");
		this.addItem(menu, LogActions.CLOSE, Messages.localize("Close")).setAccelerator(0,
				Keys.DELETE).setToolbarButton(
				Icons.delete(), "Close",
				"Close the selected branch/head.");
		menu.addSeparator();
		this.addItem(menu, LogActions.CHANGE_PHASE, Messages.localize("Change Phase"));
		this.addItem(menu, LogActions.PHASE_OPERATION, PhaseStrings.getPhaseOperationTitle());
		menu.addSeparator();
		// Apply and Drop Stash get toolbar buttons but no accelerator. Only Save Stash has one.
		this.addItem(menu, LogActions.APPLY_STASH, StashStrings.getApplyTitle()).setToolbarButton(
				Icons.applyStash(),
				StashStrings.getApplyLabel(),
				StashStrings.getApplyDescription());
		// Save As, in the Changes menu, uses key 83 with the primary modifier alone. This item
		// adds the SWT.SHIFT bit to keep the two apart.
		this.addItem(menu, LogActions.SAVE_STASH, StashStrings.getSaveTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER | SWT.SHIFT, 83).setToolbarButton(
				Icons.saveStash(),
				StashStrings.getSaveLabel(), StashStrings.getSaveDescription());
		this.addItem(menu, LogActions.DROP_STASH, StashStrings.getDropTitle()).setToolbarButton(
				Icons.dropStash(),
				StashStrings.getDropLabel(), StashStrings.getDropDescription());
		this.addItem(menu, LogActions.BRANCH_OPERATION, RefActionStrings.getBranchOperationTitle());
		this.addItem(menu, LogActions.COMMIT_OPERATION, RefActionStrings.getCommitOperationTitle());
		return menu;
	}

	/**
	 * Combines change viewing, saving and log items, split by a separator before File Log.
	 */
	private MenuModel createChangesMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getChangesMenuTitle());
		// Compare uses the same key, SWT.F4, with modifier SWT.SHIFT.
		this.addItem(menu, LogActions.SHOW_CHANGES, "Show Changes").setAccelerator(0,
				SWT.F4).setToolbarIcon(Icons.showChanges(), "Show changes between commits.");
		this.addItem(menu, LogActions.COMPARE, LogStrings.getCompareTitle()).setAccelerator(
				SWT.SHIFT, SWT.F4);
		// Open from Working Tree has no accelerator or toolbar setting.
		this.addItem(menu, LogActions.OPEN_FROM_WORKING_TREE, "Open from Working Tree");
		this.addItem(menu, LogActions.SAVE_AS, Messages.localize("Save As")).setAccelerator(
				Keys.PRIMARY_MODIFIER, 83);
		// Three shortcuts share key 76. Log uses PRIMARY_MODIFIER, File Log adds SWT.SHIFT, and
		// Extended File Log adds SWT.ALT as well.
		this.addItem(menu, LogActions.LOG, LogStrings.getLogTitle()).setAccelerator(Keys.PRIMARY_MODIFIER,
				76).setToolbarIcon(Icons.log(),
				LogStrings.getLogDescription());
		menu.addSeparator();
		this.addItem(menu, LogActions.FILE_LOG, FileLogStrings.getLocalizedTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER | SWT.SHIFT, 76).setToolbarButton(
				Icons.fileLog(),
				FileLogStrings.getTitle(), FileLogStrings.getDescription());
		this.addItem(menu, LogActions.FILE_LOG_EXTENDED, FileLogStrings.getLocalizedExtendedTitle()).setAccelerator(
				SWT.ALT | Keys.PRIMARY_MODIFIER | SWT.SHIFT, 76).setToolbarButton(
				Icons.fileLogExtended(),
				FileLogStrings.getExtendedTitle(), FileLogStrings.getExtendedDescription());
		return menu;
	}

	/**
	 * Previous and Next Change come first, then a Primary Navigation item with PRIMARY_MODIFIER
	 * and key 46. After that come file and change navigation items without accelerators.
	 */
	private MenuModel createNavigationMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getNavigationMenuTitle());
		// Previous and Next Change share key SWT.F6. Previous uses modifier SWT.SHIFT and Next uses
		// 0.
		this.addItem(menu, LogActions.PREVIOUS_CHANGE, "Previous Change").setAccelerator(SWT.SHIFT,
				SWT.F6).setToolbarIcon(ChangeNavigationIcons.previous(),
				"Go to previous change.");
		this.addItem(menu, LogActions.NEXT_CHANGE, "Next Change").setAccelerator(0,
				SWT.F6).setToolbarIcon(ChangeNavigationIcons.next(),
				"Go to next change.");
		menu.addSeparator();
		this.addItem(menu, LogActions.NAVIGATION_PRIMARY, NavigationStrings.getPrimaryNavigationTitle()).setAccelerator(
				Keys.PRIMARY_MODIFIER, 46);
		this.addItem(menu, LogActions.NAVIGATION_SECONDARY, NavigationStrings.getSecondaryNavigationTitle());
		menu.addSeparator();
		this.addItem(menu, LogActions.FILE_NAVIGATION_PRIMARY, FileNavigationStrings.getPrimaryTitle());
		this.addItem(menu, LogActions.FILE_NAVIGATION_SECONDARY, FileNavigationStrings.getSecondaryTitle());
		this.addItem(menu, LogActions.FILE_NAVIGATION_TERTIARY, FileNavigationStrings.getTertiaryTitle());
		this.addItem(menu, LogActions.CHANGE_NAVIGATION_PRIMARY, ChangeNavigationStrings.getPrimaryTitle());
		this.addItem(menu, LogActions.CHANGE_NAVIGATION_SECONDARY, ChangeNavigationStrings.getSecondaryTitle());
		return menu;
	}

	/**
	 * Adds no items of its own. It only declares a group named "tools".
	 */
	private MenuModel createToolsMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getToolsMenuTitle());
		menu.addGroup("tools");
		return menu;
	}

	/**
	 * Create Pull Request pairs key 85, the key Push and Push To also use, with SWT.CTRL | SWT.ALT
	 * instead.
	 */
	private MenuModel createPullRequestMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getPullRequestMenuTitle());
		this.addItem(menu, LogActions.CREATE_PULL_REQUEST, Messages.localize("Create Pull Request")).setAccelerator(
				SWT.CTRL | SWT.ALT, 85);
		this.addItem(menu, LogActions.ADD_COMMENT, Messages.localize("Add Comment"));
		menu.addSeparator();
		this.addItem(menu, LogActions.NEXT_COMMENT, "Next Comment").setAccelerator(SWT.CTRL | SWT.ALT, SWT.ARROW_DOWN);
		this.addItem(menu, LogActions.PREVIOUS_COMMENT, "Previous Comment").setAccelerator(
				SWT.CTRL | SWT.ALT, SWT.ARROW_UP);
		menu.addSeparator();
		this.addItem(menu, LogActions.SYNC, "Sync").setAccelerator(SWT.SHIFT, SWT.F5)
				.setToolbarIcon(Icons.sync(), "Sync with remote server.");
		menu.addSeparator();
		this.addItem(menu, LogActions.SHOW_CLOSED_PULL_REQUESTS, "Show Closed Pull Requests");
		menu.addSeparator();
		this.addItem(menu, LogActions.CONFIGURE, Messages.localize("Configure"));
		this.addItem(menu, LogActions.DUMP_DATABASE, "Dump Database");
		return menu;
	}

	/**
	 * New Repository Window is added here only outside macOS, the opposite of the Repository menu.
	 * The item is therefore created once on every system.
	 */
	private MenuModel createWindowMenu() {
		MenuModel menu = new MenuModel(MenuTitles.getWindowMenuTitle());
		if (!SystemInfo.isMacOs()) {
			this.addNewWindowItem(menu);
		}
		StandardMenuItems.addWindowItems(menu, this.actionSet);
		// The ActionItem returned by addItem is handed to the library's configure methods, which
		// receive it after it is registered in actionSet.
		MaximizeViewSupport.configure(this.addItem(menu, LogActions.MAXIMIZE_VIEW, "Maximize View"));
		HideViewSupport.configure(this.addItem(menu, LogActions.HIDE_VIEW, "Hide View"));
		menu.addSeparator();
		// Focus items 1 to 7 pair PRIMARY_MODIFIER | SWT.SHIFT with consecutive keys 49 through
		// 55, one key per view. View 5 takes its title from MenuTitles rather than LogStrings.
		this.addItem(menu, LogActions.FOCUS_VIEW_1, LogStrings.getView1Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 49);
		this.addItem(menu, LogActions.FOCUS_VIEW_2, LogStrings.getView2Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 50);
		this.addItem(menu, LogActions.FOCUS_VIEW_3, LogStrings.getView3Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 51);
		this.addItem(menu, LogActions.FOCUS_VIEW_4, LogStrings.getView4Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 52);
		this.addItem(menu, LogActions.FOCUS_VIEW_5, MenuTitles.getView5Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 53);
		this.addItem(menu, LogActions.FOCUS_VIEW_6, LogStrings.getView6Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 54);
		this.addItem(menu, LogActions.FOCUS_VIEW_7, LogStrings.getView7Title()).setAccelerator(Keys.PRIMARY_MODIFIER | SWT.SHIFT, 55);
		menu.addSeparator();
		// The perspective switches reuse keys 49 and 50 from focus views 1 and 2. They stay apart
		// by carrying SWT.ALT together with SWT.COMMAND or SWT.CTRL instead of SWT.SHIFT.
		this.addItem(menu, LogActions.MAIN_PERSPECTIVE, "Main Perspective").setAccelerators(49,
				SWT.COMMAND | SWT.ALT, 49, SWT.CTRL | SWT.ALT).setToolbarButton(
				Icons.mainPerspective(), "Main",
				"Switch to the Main perspective.");
		this.addItem(menu, LogActions.REVIEW_PERSPECTIVE, "Review Perspective").setAccelerators(50,
				SWT.COMMAND | SWT.ALT, 50, SWT.CTRL | SWT.ALT).setToolbarButton(
				Icons.reviewPerspective(), "Review",
				"Switch to the Review perspective.");
		menu.addSeparator();
		// The "windows" group is declared last, after a separator, so it follows all fixed items.
		menu.addGroup("windows");
		return menu;
	}

	/**
	 * Shared by the Repository and Window menus, which call it under opposite isMacOs conditions.
	 */
	private void addNewWindowItem(MenuModel menu) {
		this.addItem(menu, CommonActions.NEW_REPOSITORY_WINDOW,
				"New Repository Window").setAccelerator(
				Keys.PRIMARY_MODIFIER, 78);
	}

	/**
	 * Null arguments are rejected with their position (0 menu, 1 action, 2 label). A null item
	 * from actionSet.add raises IllegalStateException, so callers can always chain setters on the
	 * result.
	 */
	private ActionItem addItem(MenuModel menu, ActionDescriptor action, String label) {
		if (menu == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "0"));
		} else if (action == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "1"));
		} else if (label == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			// The action is added to the menu before it is registered in actionSet. Both happen on
			// every successful call.
			menu.addAction(action);
			ActionItem item = this.actionSet.add(action, label);
			if (item == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return item;
			}
		}
	}
}
