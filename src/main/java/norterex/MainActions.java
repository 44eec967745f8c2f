/*
 * Builds the main Git view's action set in a single constructor. First it derives shared helpers
 * from the services and view: dialogs, the branch store, one ActionSource, one ScanSession and a
 * text formatter. Then it registers actions key by key. Many objects are built once and then
 * registered under several ids, or passed into other actions, so statement order matters. Later
 * blocks read actions back from tree by id to hand them to the Tools registry. The constructor
 * ends by adding primary and secondary actions and registering actionSource. The build server,
 * Describer and Features.ENABLED decide whether some actions exist at all.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ActionHelpers;
import com.miratra.toolbar.gui.DialogContext;
import com.miratra.toolbar.gui.Features;
import com.miratra.norterex.AppServices;
import com.miratra.norterex.ServiceContainer;

final class MainActions extends AbstractActionSet {
	/**
	 * This one ActionHelpers instance is passed to ResolveAction and reset by dispose.
	 */
	private final ActionHelpers helpers = new ActionHelpers();
	final ToolbarAction blamePrimaryAction;

	public MainActions(final BranchView view,
			final ViewContext viewContext, final @NotNull RepositoryState root, final @NotNull ActionGroup tree, final AppServices services,
			final ViewPreferences preferences, final StatusCache statusCache, final CommandRunner commandRunner, final NodeModel nodes, final ToolRegistry tools,
			final ViewState model, final CommitSelection commitSelection, final @NotNull LogModel log, final @NotNull ReviewContext review,
			final SettingsStore settingsStore, final @NotNull ToolbarAction indexAction, final @NotNull CommitJournalPanel journal, final @NotNull SelectionModel selection,
			final @NotNull ProjectContext repository, final @NotNull ToolbarHost toolbar, final @NotNull CommitMessageHistory messageHistory, final @NotNull BuildHost buildHost, final @NotNull SearchHost projectView) {
		super(tree);
		final ServiceContainer container = services.getContainer();
		final DialogContext dialogs = container.getWindow().getDialogContext();
		final RefContext refs = model.getRefs();
		final RepositoryInfo repositoryInfo = container.getRepositoryInfo();
		final BranchStore branches = Assert.notNull(repository.getBranchStore());
		final LogSource logSource = services.getLogSource();
		// The same ActionSource goes to the scan session, DiffAction, the primary action registry
		// and, last of all, the child actions.
		final ActionSource actionSource = new ActionSource(root, model, view);
		// The session receives this action set before any action has been registered, and most
		// actions below share it.
		final ScanSession session = new ScanSession(this, actionSource, viewContext, services, log);
		final MainMenuFactory menus = services.getMenuSet().getMainMenuFactory();
		final TextFormatter formatter = menus.createTextResolver();

		final UiContext uiContext = viewContext.getUiContext();
		registerDefaults(root, uiContext, nodes, preferences, viewContext, tools, services.getApplicationServices(), indexAction, toolbar, projectView);
		registerAction(ActionKeys.REFRESH, new RefreshAction(root, uiContext, view));
		registerAction(ActionKeys.FETCH, new FetchAction(root, session, formatter, view));
		registerAction(ActionKeys.CHECKOUT, new CheckoutAction(root, view, model, session));
		registerAction(ActionKeys.PULL, new PullAction(root, view, dialogs));
		registerAction(ActionKeys.PUSH, new PushAction(root, branches, view, model, session));
		registerAction(ActionKeys.MERGE, new MergeAction(root, model, branches, session, view, dialogs));
		registerAction(ActionKeys.COPY, new CopyAction(root, selection, view));
		registerAction(ActionKeys.REBASE, new RebaseAction(root, model, branches, session, view, dialogs));

		// resetAll and the three rebase prompts are built before RESET because the composite RESET
		// action takes them as arguments. The same objects are then registered under their own
		// keys, and continue and abort again under the interactive rebase ids.
		final ResetAction resetAll = ResetAction.create(view, root, branches, session, dialogs, repositoryInfo);
		final RebaseActionPrompt rebaseContinue = RebaseActionPrompt.createContinue(root, session, view);
		final RebaseActionPrompt rebaseSkip = RebaseActionPrompt.createSkip(root, session, view);
		final RebaseActionPrompt rebaseAbort = RebaseActionPrompt.createAbort(root, session, view);
		registerAction(ActionKeys.RESET, ResetAction.create(view, root, branches, session, dialogs, repositoryInfo, resetAll, rebaseContinue, rebaseSkip, rebaseAbort));
		registerAction(ActionKeys.REBASE_CONTINUE, rebaseContinue);
		registerAction(ActionKeys.REBASE_SKIP, rebaseSkip);
		registerAction(ActionKeys.REBASE_ABORT, rebaseAbort);
		registerAction(ActionKeys.RESET_ALL, resetAll);
		registerAction(ActionKeys.STASH, new StashAction(root, session, view, dialogs, repository, journal));
		registerAction(ActionKeys.STASH_APPLY, new StashApplyAction(root, session, view, journal));
		registerAction(ActionKeys.LOG, new LogAction(root, view));
		registerAction(ActionKeys.REFLOG, new ReflogAction(root, view));
		registerAction(ActionKeys.TAG, new TagAction(root, model, branches, session, view, dialogs));
		registerAction(ActionKeys.HOOKS, new HooksAction(root, view));
		// CLEAR_OUTPUT reuses the action owned by the command runner rather than creating one.
		registerAction(ActionKeys.CLEAR_OUTPUT, commandRunner.getOutputAction());
		registerAction(ActionKeys.DEBUG, DebugAction.create(root, view));
		registerAction(ActionKeys.DEBUG_RUN, DebugAction.createStop(root, view));
		registerAction(ActionKeys.CUSTOMIZE, new SettingsStoreAction(container.getToolbarStore().bindTo(menus), "settings.toolbar.git", settingsStore, getRootActions(), menus.getMenuBar(), menus.createMainToolbar(), dialogs, container.getUiContext(), uiContext));
		registerAction(ActionKeys.NODES, nodes.getNodeAction());
		registerAction(ActionKeys.COMPARE, new CompareAction(root, nodes));

		registerAction(ActionKeys.NODE_EXPORT, new ExportAction(root, nodes));

		final ReviewStore reviewStore = container.getReviewStore().getStore();
		// branchAction is not registered itself. It is handed to branch delete and, further down,
		// to the restore action and the tag and ref delete actions.
		final BranchAction branchAction = new BranchAction(repository, model, view, reviewStore, dialogs);
		final BranchCreateAction branchCreateAction = new BranchCreateAction(root, view, model, reviewStore, dialogs);
		final BranchDeleteAction branchDeleteAction = new BranchDeleteAction(root, view, model, branchAction);
		final BranchRenameAction branchRenameAction = new BranchRenameAction(root, view, model, reviewStore, dialogs);
		final BranchMergeAction branchMergeAction = new BranchMergeAction(repository, root, view, model, reviewStore, dialogs);
		final BranchResetAction branchResetAction = new BranchResetAction(root, view, model, dialogs, reviewStore);
		final GitflowIntegrateAction gitflowIntegrateAction = new GitflowIntegrateAction(root, view, model, model, reviewStore);
		final BranchTrackAction branchTrackAction = new BranchTrackAction(repository, root, view, model, reviewStore, dialogs);
		final BranchRemoveAction branchRemoveAction = new BranchRemoveAction(root, view, model, reviewStore, dialogs);
		final BranchPruneAction branchPruneAction = new BranchPruneAction(root, view, model, reviewStore, dialogs);
		registerAction(ActionKeys.BRANCH_CREATE, branchCreateAction);
		registerAction(ActionKeys.BRANCH_DELETE, branchDeleteAction);
		registerAction(ActionKeys.BRANCH_RENAME, branchRenameAction);
		registerAction(ActionKeys.BRANCH_MERGE, branchMergeAction);
		registerAction(ActionKeys.BRANCH_RESET, branchResetAction);
		registerAction(ActionKeys.INTEGRATE, gitflowIntegrateAction);
		registerAction(ActionKeys.BRANCH_TRACK, branchTrackAction);
		registerAction(ActionKeys.BRANCH_REMOVE, branchRemoveAction);
		registerAction(ActionKeys.BRANCH_PRUNE, branchPruneAction);
		// The branch menu groups the nine branch actions built just above, the same instances that
		// are registered individually.
		registerAction(ActionKeys.BRANCH_MENU, new BranchMenuAction(root, branchCreateAction, branchDeleteAction, branchRenameAction, branchMergeAction, branchResetAction, gitflowIntegrateAction, branchTrackAction, branchRemoveAction, branchPruneAction));
		// One action per Git-Flow operation, in the order of GitflowOperation.Kind; Configure opens the Git-Flow page of the Preferences.
		final ActionId[] gitflowIds = {ActionIds.GIT_FLOW, ActionIds.CONFIGURE_GIT_FLOW, ActionIds.START_FEATURE, ActionIds.FINISH_FEATURE, ActionIds.START_RELEASE,
				ActionIds.FINISH_RELEASE, ActionIds.START_HOTFIX, ActionIds.FINISH_HOTFIX, ActionIds.START_SUPPORT_BRANCH};
		// The id is picked by kind.ordinal(), so gitflowIds must list the kinds in declaration
		// order. If Kind had more than these nine values, the indexing would throw
		// ArrayIndexOutOfBoundsException.
		for (final GitflowOperation.Kind kind : GitflowOperation.Kind.values()) {
			registerAction(gitflowIds[kind.ordinal()], kind == GitflowOperation.Kind.CONFIGURE ? new PreferencesAction(view.getWindow(), "Configure Git-Flow", "Git-Flow")
					: new GitflowBranchAction(root, view, model, kind));
		}

		// The same remoteAction object is registered again under ADD_REMOTE further down.
		final RemoteAction remoteAction = new RemoteAction(root, view, services.getContainer().getBranchStore(), logSource, dialogs);
		registerAction(ActionKeys.REMOTE, remoteAction);
		registerAction(ActionKeys.REMOTE_FETCH, new RemoteFetchAction(root, view, container.getRemoteConfig()));
		registerAction(ActionKeys.REMOTE_LIST, new RemoteListAction(root, view));

		// The amend action is taken from commitAction's field. COMMIT, AMEND and COMMIT_AND_PUSH
		// therefore work with the same two objects, and both receive the message history near the
		// end of the constructor.
		final CommitAction commitAction = new CommitAction(model, root, view, session, log, container.getBranchStore(), logSource, model, container.getNodeStore(), model.getFilter(), dialogs);
		final AmendAction amendAction = commitAction.amend;
		registerAction(ActionKeys.COMMIT, commitAction);
		registerAction(ActionKeys.AMEND, amendAction);
		registerAction(ActionKeys.COMMIT_AND_PUSH, new CommitAndPushAction(commitAction, amendAction, model, root, view, session, log, container.getBranchStore(), logSource, model, container.getNodeStore(), model.getFilter(), dialogs));
		// changesAction is registered under CHANGES_VIEW and also wrapped in the DiffAction
		// registered under CHANGES.
		final ChangesAction changesAction = new ChangesAction(root, model, view, container.getBranchStore(), logSource, dialogs);
		registerAction(ActionKeys.CHANGES, new DiffAction(changesAction, actionSource, root, model, services.getDiffView(), view, logSource, dialogs));
		registerAction(ActionKeys.CHANGES_VIEW, changesAction);
		registerAction(ActionKeys.FILE_HISTORY, new FileHistoryAction(root, view, services, logSource, dialogs, repositoryInfo));
		registerAction(ActionKeys.CONFLICT, new ConflictAction(root, view, selection));
		registerAction(ActionKeys.RESOLVE, new ResolveAction(root, model, view, session, model, container.getNodeStore(), services, dialogs, services.getCommandRunner(), helpers));
		registerAction(ActionKeys.HELP, new HelpAction(root, view));
		registerAction(ActionKeys.FILTER, new FilterAction(root, model, repository, commitSelection, view, messageHistory, session, repositoryInfo));
		registerAction(ActionKeys.CLIPBOARD, new ClipboardAction(root, view, logSource));
		registerAction(ActionKeys.SEARCH, new SearchAction(root, dialogs, commitSelection, formatter, view, session, log, model.getWorkspace()));
		registerAction(ActionKeys.TRACK, new TrackAction(root, dialogs, view, repository, model));
		registerAction(ActionKeys.IGNORE, new IgnoreAction(root, dialogs, view));
		registerAction(ActionKeys.IGNORE_SELECTED, new IgnoreSelectedAction(root, dialogs, view, logSource));
		// Two ScanAction instances exist: this one, with false, under SCAN, and one with true
		// given straight to tools.
		registerAction(ActionKeys.SCAN, new ScanAction(root, model.getScanOptions(), tools, view, false));
		tools.register(new ScanAction(root, model.getScanOptions(), tools, view, true));
		registerAction(ActionKeys.COMMIT_MESSAGE, new CommitMessageAction(root, view, journal, repository, dialogs, services.getHistoryModel(), model, uiContext));
		registerAction(ActionKeys.STAGE, new StageAction(root, dialogs, view, model.getWorkspace()));
		registerAction(ActionKeys.UNSTAGE, new UnstageAction(root, dialogs, view));
		registerAction(ActionKeys.DISCARD, new DiscardAction(root, branches, model, view, session, dialogs));
		registerAction(ActionKeys.SETTINGS_ACTION, new SettingsAction(root, view, model.getSettings()));
		registerAction(ActionKeys.TOOLS, new ToolsAction(root, view));
		registerAction(ActionKeys.MERGE_TOOL, new MergeToolAction(root, dialogs, view, model.getWorkspace()));
		registerAction(ActionKeys.WINDOW, new WindowAction(root, view));
		registerAction(ActionKeys.UPDATE_ACTION, new UpdateAction(root, view));
		registerAction(ActionKeys.EXTERNAL, new ExternalAction(root, dialogs, view));
		// addAllAction is shared by ADD_ALL, the ApplyAction built from it, and the Tools
		// registry.
		final AddAllAction addAllAction = new AddAllAction(root, view, dialogs);
		registerAction(ActionKeys.ADD_ALL, addAllAction);
		registerAction(ActionKeys.APPLY, ApplyAction.create(addAllAction, root, services.getPatchOptions(), view, dialogs));
		registerAction(ActionKeys.BROWSE_ACTION, new BrowseActionWrapper(root, model, view));
		registerAction(ActionKeys.NAVIGATE, new NavigateAction(root, dialogs, view, model.getWorkspace()));
		registerAction(ActionKeys.PATH, tools.createToggleAction("git.compactChanges", refs));
		registerAction(ActionKeys.STATUS, tools.getStatusAction());
		registerAction(ActionKeys.SYNC, tools.getSyncAction());
		registerAction(ActionKeys.RESET_STATUS, tools.getResetStatusAction());
		registerAction(ActionKeys.OPEN_ACTION, new PathAction(viewContext, root, services.getHistoryRoot()));
		registerAction(ActionKeys.REMOTE_FLOW, new RemoteFlowAction(viewContext, root, view, services.getContainer().getRemoteConfig()));
		registerAction(ActionKeys.ACTION_OPEN, new ActionOpenAction(viewContext, root, services.getTreeSource()));

		// The three build actions exist only when the build server is enabled. DEVELOPER
		// additionally needs Describer.isEnabled(). The Tools loop further down therefore checks
		// these ids for null.
		if (services.getBuildServer().isEnabled()) {
			registerAction(ActionKeys.BUILD, new BuildAction(services, root, view));
			registerAction(ActionKeys.BUILD_STATUS, new BuildStatusAction(buildHost, root, view, services));
			registerAction(ActionKeys.BUILD_HISTORY, new BuildHistoryAction(buildHost, root, view));

			if (Describer.isEnabled()) {
				registerAction(ActionKeys.DEVELOPER, new DeveloperAction(root, view));
			}
		}

		registerAction(ActionKeys.SHOW, new ShowAction(root, services.getScanSettings(), view));
		registerAction(ActionKeys.OPTIONS, new OptionsAction(root, view, tools, services));
		registerAction(ActionKeys.PATCH, new PatchAction(root, model.getSelection(), model, view));
		registerAction(ActionKeys.WATCH, new WatchAction(root, commitSelection, model, view, model.getMaxRows()));
		registerAction(ActionKeys.NOTES, NotesAction.create(services.getProjectModel(), root, view));
		// blamePrimaryAction exposes blame's primary action. BLAME also gets a NavigateToAction as a
		// primary below.
		final BlameAction blameAction = BlameAction.create(services.getProjectModel(), root, view);
		blamePrimaryAction = blameAction.getPrimaryAction();
		registerAction(ActionKeys.BLAME, blameAction);
		registerAction(ActionKeys.LABEL, new LabelAction(root, model.getSettings(), view));
		registerAction(ActionKeys.ANNOTATE, new AnnotateAction(root, view, model, services.getHistoryRoot(), log));

		registerAction(ActionKeys.SAVE, new SaveAction(root, view));
		registerAction(ActionKeys.SAVE_ALL, new SaveAllAction(root, view));
		registerAction(ActionKeys.CLOSE, new CloseAction(root, view, formatter, session, log));
		registerAction(ActionKeys.REOPEN, new ReopenAction(root, view, session, log));
		registerAction(ActionKeys.PUBLISH, new PublishAction(root, view, session, formatter));

		registerAction(ActionKeys.PROFILE, new ProfileAction(root, view));
		registerAction(ActionKeys.LEGACY, new LegacyAction(root, statusCache));
		registerAction(ActionKeys.VIEW_MENU, ViewMenuAction.createViewMenu(toolbar, root, nodes));
		registerAction(ActionKeys.VIEW_LAYOUT, ViewMenuAction.createLayoutMenu(toolbar, root, nodes));
		registerAction(ActionKeys.VIEW_FILTER, ViewMenuAction.createFilterMenu(toolbar, root, nodes));
		registerAction(ActionKeys.VIEW_SORT, ViewMenuAction.createSortMenu(toolbar, root, nodes));
		registerAction(ActionKeys.MAIN, review.getPerspectiveAction("main"));
		registerAction(ActionKeys.REVIEW, review.getPerspectiveAction("review"));
		registerAction(Features.BRANCHES, viewContext.getBranchesAction());
		registerAction(Features.CHANGES, viewContext.getChangesAction());

		// The optional feature action is registered only when Features.ENABLED is set.
		if (Features.ENABLED) {
			registerAction(Features.OPTIONAL_FEATURE, viewContext.getFeatureAction());
		}

		registerAction(ActionKeys.REVIEW_ALL, review.getAllAction());
		registerAction(ActionKeys.REVIEW_NEW, review.getNewAction());
		registerAction(ActionKeys.REVIEW_BRANCHES, review.getViewAction("branches"));
		registerAction(ActionKeys.REVIEW_CHANGES, review.getViewAction("changes"));
		registerAction(ActionKeys.REVIEW_MESSAGE, review.getViewAction("message"));
		registerAction(ActionKeys.REVIEW_DIRECTORIES, review.getViewAction("directories"));
		registerAction(ActionKeys.REVIEW_FILES, review.getViewAction("files"));
		registerAction(ActionKeys.REVIEW_OUTPUT, review.getViewAction("output"));
		registerAction(ActionKeys.REVIEW_OUTGOING, review.getViewAction("outgoing"));

		// LOG_OPEN and LOG_NOTE exist only with Describer enabled. The debug block further down
		// uses the same condition before reading LOG_NOTE back.
		if (Describer.isEnabled()) {
			registerAction(ActionKeys.LOG_OPEN, new LogOpenRepositoriesAction(services.getPool()));
			registerAction(ActionKeys.LOG_NOTE, new LegacyNoteAction());
		}

		// Help, pull requests and build server
		registerAction(ActionIds.CREATE_PULL_REQUEST, new PullRequestAction("Create Pull Request", 0, root, view));
		registerAction(ActionIds.SYNC_PULL_REQUESTS, new PullRequestAction("Sync Pull Requests", 1, root, view));
		registerAction(LogActions.SHOW_CLOSED_PULL_REQUESTS, new PullRequestAction("Show Closed Pull Requests", 2, root, view));
		registerAction(ActionIds.CONFIGURE_PULL_REQUESTS, new PullRequestAction("Configure Pull Requests", 3, root, view));
		registerAction(ActionIds.DUMP_PULL_REQUEST_DATABASE, new PullRequestAction("Dump Pull Request Database", 4, root, view));
		// The actions that no menu names go into the Tools menu.
		for (final ActionId id : new ActionId[] {ActionKeys.BUILD, ActionKeys.BUILD_STATUS, ActionKeys.BUILD_HISTORY, ActionKeys.DEVELOPER,
				ActionIds.WELCOME, ActionIds.RELEASE_NOTES, ActionIds.SUPPORT, ActionIds.CHECK_FOR_LATEST_BUILD, ActionIds.REPORT_PROBLEM}) {
			// Some of these ids may have no action: the build ones depend on flags, and the rest
			// are not registered in this constructor. Null results are skipped.
			final AppAction tool = tree.getAction(id);
			if (tool != null) {
				tools.register(tool);
			}
		}

		// Files
		registerAction(ActionIds.SELECT, new NavigateAction(root, dialogs, view, model.getWorkspace()));
		registerAction(ActionIds.DESELECT, new NavigateAction(root, dialogs, view, model.getWorkspace(), false));
		registerAction(ActionIds.COPY_NAME, new ClipboardAction(root, view, logSource, ClipboardAction.Kind.NAME));
		registerAction(ActionIds.COPY_PATH, new ClipboardAction(root, view, logSource, ClipboardAction.Kind.PATH));
		registerAction(ActionIds.COPY_RELATIVE_PATH, new ClipboardAction(root, view, logSource, ClipboardAction.Kind.RELATIVE_PATH));
		registerAction(ActionIds.OPEN_FILE, new ExternalAction(root, dialogs, view));
		registerAction(ActionIds.RENAME, new FileRenameAction(root, view));
		registerAction(ActionIds.REMOVE, new FileSelectionAction("Remove", root, view, FileSelectionAction.TRACKED,
				"Remove % from version control? The local files stay as untracked files.", (git, files) -> git.newRmCommand().remove(files, true, true, CommandListener.NONE, null)));
		// in the Files view Delete deletes the untracked files, elsewhere it is the edit Delete
		final AppAction editDelete = tree.getAction(ActionIds.DELETE);
		// The filter accepts only nodes whose status is null.
		final FileSelectionAction deleteFiles = new FileSelectionAction("Delete", root, view, (status, snapshot, link) -> status == null,
				"Delete these files from the working tree?", (git, files) -> git.newCleanCommand().clean(files, CommandListener.NONE, null));
		registerAction(ActionIds.DELETE, new ToolbarAction("Delete") {
			@Override
			protected void execute() {
				(MainWindow.FILES.equals(view.getWindow().getActiveView()) ? deleteFiles : editDelete).trigger();
			}
		});
		// Both index flag toggles share one class. The boolean, false or true, separates the two
		// ids.
		registerAction(ActionIds.TOGGLE_ASSUME_UNCHANGED, new IndexFlagAction(root, view, false));
		registerAction(ActionIds.TOGGLE_SKIP_WORKTREE, new IndexFlagAction(root, view, true));
		registerAction(ActionIds.INDEX_EDITOR, new IndexEditorAction(root, view));
		registerAction(ActionIds.SHOW_FILES_FROM_SUBDIRECTORIES, new ShowAction(root, services.getScanSettings(), view));
		final ActionId[] showIds = {ActionIds.SHOW_UNCHANGED_FILES, ActionIds.SHOW_UNVERSIONED_FILES, ActionIds.SHOW_IGNORED_FILES, ActionIds.SHOW_STAGED_FILES,
				ActionIds.SHOW_ASSUME_UNCHANGED_FILES, ActionIds.SHOW_SKIPPED_FILES, ActionIds.SHOW_SUBMODULE_FILES, ActionIds.SHOW_RENAME_SOURCE_FILES};
		// Index i links each show id to the entry at the same position in FilterAction.KINDS and
		// FilterAction.LABELS. Both arrays need at least eight entries in this order.
		for (int i = 0; i < showIds.length; i++) {
			registerAction(showIds[i], new ShowAction(root, services.getScanSettings(), view, FilterAction.KINDS[i], FilterAction.LABELS[i]));
		}
		// UNCHANGED_FILES reuses the action that tree returns for SHOW_UNCHANGED_FILES, which the
		// loop above has just registered.
		registerAction(LogActions.UNCHANGED_FILES, tree.getAction(ActionIds.SHOW_UNCHANGED_FILES));
		// These two are new instances of the classes already registered under ACTION_OPEN and
		// OPEN_ACTION.
		registerAction(LogActions.OPEN_WORKING_TREE, new ActionOpenAction(viewContext, root, services.getTreeSource()));
		registerAction(LogActions.OPEN_FROM_WORKING_TREE, new PathAction(viewContext, root, services.getHistoryRoot()));
		// Add All has no menu item of its own
		tools.register(addAllAction);

		// History and log
		registerAction(ActionIds.LOG_REPOSITORY, LogAction.createRepositoryLog(root, view, tools));
		registerAction(ActionIds.INVESTIGATE, new ZoomAction(root, view, services.getProjectModel()));
		registerAction(ActionIds.COPY_MESSAGE, new SelectedCommitAction(SelectedCommitAction.Kind.COPY_MESSAGE, root, view));
		registerAction(ActionIds.COPY_ID, new SelectedCommitAction(SelectedCommitAction.Kind.COPY_ID, root, view));
		// no menu item of their own: the Tools menu offers them
		for (final ActionId id : new ActionId[] {ActionKeys.REFLOG, ActionKeys.FILE_HISTORY, ActionKeys.ANNOTATE, ActionKeys.NOTES, ActionKeys.SEARCH,
				ActionKeys.LABEL, ActionKeys.WATCH, ActionKeys.COMMIT_AND_PUSH}) {
			tools.register(tree.getAction(id));
		}

		// Branches and tags
		final TrackAction stopTracking = new TrackAction(root, dialogs, view, repository, model);
		final BranchDeleteAction deleteTag = new BranchDeleteAction(root, view, model, branchAction, BranchAction.DELETE_TAG);
		// The ref menu mixes shared instances with new ones, such as another CheckoutAction and
		// TagAction. The one menu object is then registered under both REF_OPERATION and
		// BRANCH_OPERATION.
		final BranchMenuAction refActions = new BranchMenuAction(root, new CheckoutAction(root, view, model, session), null, branchCreateAction, branchRenameAction,
				branchTrackAction, stopTracking, branchMergeAction, branchResetAction, null, branchRemoveAction, branchPruneAction, null, branchDeleteAction,
				new RestoreAction(root, view, model, branchAction), null, new TagAction(root, model, branches, session, view, dialogs), deleteTag);
		registerAction(ActionIds.STOP_TRACKING, stopTracking);
		registerAction(ActionIds.DELETE_TAG, deleteTag);
		registerAction(LogActions.DELETE, new BranchDeleteAction(root, view, model, branchAction, BranchAction.DELETE_ANY));
		registerAction(LogActions.REF_OPERATION, refActions);
		registerAction(LogActions.BRANCH_OPERATION, refActions);

		// Repositories, settings and debug
		registerAction(ActionIds.START_TRACING_REFRESHING, tree.getAction(ActionKeys.PROFILE));
		registerAction(ActionIds.LOG_FILE_MONITOR_STATE, tree.getAction(ActionKeys.LEGACY));
		registerAction(ActionIds.START_ENDLESS_OPERATION, tree.getAction(ActionKeys.DEBUG));
		// This repeats the condition under which LOG_NOTE was registered.
		if (Describer.isEnabled()) {
			registerAction(ActionIds.LOG_FILE_MONITOR_EVENTS, tree.getAction(ActionKeys.LOG_NOTE));
		}
		// the repository actions and the debug actions that no menu names go into the Tools menu
		getChildActions().getActions().forEach(tools::register);
		for (final ActionId id : new ActionId[] {ActionIds.MEMORY_INFO, ActionIds.CACHE_STATISTICS, ActionIds.CLEAR_CACHE, ActionIds.DEBUG_LOG, ActionIds.DEBUG_COMMAND}) {
			// None of these ids is registered in this constructor, so each is checked before being
			// passed to tools.
			if (tree.getAction(id) != null) {
				tools.register(tree.getAction(id));
			}
		}

		// Merge, rebase, reset, cherry-pick, revert, commit and stash
		commitAction.setMessageHistory(messageHistory);
		amendAction.setMessageHistory(messageHistory);
		// A separate ReviewDoneAction instance is later attached as RESET's primary action.
		final ReviewDoneAction undoLastCommit = new ReviewDoneAction(root, session, view);
		undoLastCommit.setMessageHistory(messageHistory);
		registerAction(ActionIds.UNDO_LAST_COMMIT, undoLastCommit);
		// Another TipAction instance is added to the secondary actions at the end.
		registerAction(ActionIds.SQUASH_COMMITS, new TipAction(root, view, journal, dialogs, model, uiContext));
		registerAction(ActionIds.MERGE_FAST_FORWARD, MergeAction.createFastForward(root, view));
		registerAction(ActionIds.CHERRY_PICK, CherryPickCommitsAction.createCherryPick(root, view));
		registerAction(ActionIds.REVERT, CherryPickCommitsAction.createRevert(root, view));
		registerAction(ActionIds.INTERACTIVE_REBASE, new SelectAction(root, session, viewContext.getSelectionContext(), view));
		registerAction(ActionIds.CONTINUE_INTERACTIVE_REBASE, rebaseContinue);
		registerAction(ActionIds.ABORT_INTERACTIVE_REBASE, rebaseAbort);
		registerAction(LogActions.REBASE_TO_HEAD, new ReviewAction(root, branches, view, session));
		registerAction(ActionIds.SAVE_STASH_SELECTION, StashAction.createSelection(root, session, view, dialogs, repository, journal));
		registerAction(ActionIds.RENAME_STASH, StashApplyAction.createRename(root, session, view, journal));
		registerAction(ActionIds.DROP_STASH, StashApplyAction.createDrop(root, session, view, journal));

		// Remote
		registerAction(ActionIds.FETCH_MORE, new RemoteFetchAction(root, view, container.getRemoteConfig()));
		registerAction(ActionIds.PUSH_TO, new PushAction(PushTexts.pushToLabel(), root, view, PushAction.TO));
		registerAction(ActionIds.PUSH_BRANCH, new PreferencesPrimaryAction(root, repositoryInfo, view, model, session));
		registerAction(ActionIds.PUSH_ADVANCED, new FilterSelectAction(root, model, session, view));
		// ADD_REMOTE reuses the REMOTE action object.
		registerAction(ActionIds.ADD_REMOTE, remoteAction);
		registerAction(ActionIds.EDIT_REMOTE, new RemoteListAction(root, view));
		registerAction(ActionIds.REMOVE_REMOTE, new RemoteAction(RemoteTexts.removeRemoteLabel(), root, view, RemoteAction.REMOVE));
		registerAction(ActionIds.HOOK_ADD, new HooksAction(HookTexts.addLabel(), root, view, HooksAction.ADD));
		registerAction(ActionIds.HOOK_UPDATE, new HooksAction(root, view));
		registerAction(ActionIds.HOOK_SYNCHRONIZE, new HooksAction(HookTexts.synchronizeLabel(), root, view, HooksAction.SYNCHRONIZE));
		registerAction(ActionIds.HOOK_INITIALIZE, new HooksAction(HookTexts.initializeLabel(), root, view, HooksAction.INITIALIZE));
		registerAction(ActionIds.HOOK_DEACTIVATE, new HooksAction(Messages.withEllipsis("Deactivate"), root, view, HooksAction.DEACTIVATE));
		registerAction(ActionIds.HOOK_REMOVE, new HooksAction(HookTexts.removeLabel(), root, view, HooksAction.REMOVE));
		registerAction(ActionIds.HOOK_UNREGISTER, new HooksAction(HookTexts.unregisterLabel(), root, view, HooksAction.UNREGISTER));
		// the Journal's context menu and the Log window's Commit Actions
		final BranchMenuAction commitActions = new BranchMenuAction(root, (ToolbarAction[]) menus.collectSecondaryItems(tree).toArray(new ToolbarAction[0]));
		registerAction(LogActions.COMMIT_OPERATION, commitActions);
		commitActions.installPopup(journal.getWidget());

		// Diff, compare and patch: the Diff menu works on the Changes view.
		final DiffHeaderPanel diffView = view.getWindow().getDiffView();
		// Both navigation actions act on the same diffView. The boolean separates the previous and
		// next directions.
		final ConditionalAction previousChange = new ConditionalAction(diffView, false);
		final ConditionalAction nextChange = new ConditionalAction(diffView, true);
		previousChange.setTitle("Previous Change");
		nextChange.setTitle("Next Change");
		registerAction(ActionIds.RELOAD_DIFF, new ReloadDiffAction(diffView));
		registerAction(ActionIds.DIFF_VIEW_MODE, new ViewModeAction(Assert.notNull(view.getWindow().getViewModeState())));
		registerAction(ActionIds.PREVIOUS_CHANGE, previousChange);
		registerAction(ActionIds.NEXT_CHANGE, nextChange);
		registerAction(LogActions.CHANGE_NAVIGATION_PRIMARY, new ChangeEdgeAction(diffView, false));
		registerAction(LogActions.CHANGE_NAVIGATION_SECONDARY, new ChangeEdgeAction(diffView, true));
		registerAction(ActionIds.COMPARE_INDEX_WITH_HEAD, new DiffModeAction(root, view, DiffMode.INDEX_VS_HEAD));
		registerAction(ActionIds.COMPARE_WORKTREE_WITH_INDEX, new DiffModeAction(root, view, DiffMode.WORKTREE_VS_INDEX));
		// Passing null instead of a DiffMode gives the automatic compare its own action.
		registerAction(ActionIds.COMPARE_AUTOMATIC, new DiffModeAction(root, view, null));
		// Each diff option gets a label, a key string, a boolean and the diffView setter it
		// drives. The boolean is true only for line numbers and syntax highlighting.
		registerAction(ActionIds.TOGGLE_WHITESPACE, new DiffOptionAction(DiffTexts.whitespaceLabel(), "diff.showWhitespace", false, diffView::setShowWhitespace));
		registerAction(ActionIds.IGNORE_WHITESPACE, new DiffOptionAction(DiffTexts.ignoreWhitespaceLabel(), "diff.ignoreWhitespace", false, diffView::setIgnoreWhitespace));
		registerAction(ActionIds.IGNORE_CASE, new DiffOptionAction(CompareOptionTexts.ignoreCaseLabel(), "diff.ignoreCase", false, diffView::setIgnoreCase));
		registerAction(ActionIds.IGNORE_LINE_ENDINGS, new DiffOptionAction(CompareOptionTexts.ignoreLineEndingsLabel(), "diff.ignoreLineEndings", false, diffView::setIgnoreLineEndings));
		registerAction(ActionIds.SHOW_LINE_NUMBERS, new DiffOptionAction(CompareOptionTexts.lineNumbersLabel(), "diff.showLineNumbers", true, diffView::setShowLineNumbers));
		registerAction(ActionIds.WORD_WRAP, new DiffOptionAction(EditorOptionTexts.wordWrapLabel(), "diff.wordWrap", false, diffView::setWordWrap));
		registerAction(ActionIds.SYNTAX_HIGHLIGHTING, new DiffOptionAction(EditorOptionTexts.syntaxHighlightingLabel(), "diff.syntaxHighlighting", true, diffView::setSyntaxHighlighting));

		// Primaries are attached to keys already registered above. The PUSH primary is a new
		// PreferencesPrimaryAction, separate from the one under PUSH_BRANCH.
		addPrimary(ActionKeys.REBASE, new ReviewAction(root, branches, view, session));
		addPrimary(ActionKeys.RESET, new ReviewDoneAction(root, session, view));
		addPrimary(ActionKeys.PUSH, new PreferencesPrimaryAction(root, repositoryInfo, view, model, session));
		addPrimary(ActionKeys.BRANCH_DELETE, new RestoreAction(root, view, model, branchAction));
		addPrimary(ActionKeys.BLAME, new NavigateToAction(services.getProjectModel(), root, view));
		addPrimary(ActionKeys.CHANGES, new ExportPatchAction(root, model, view, container.getBranchStore(), logSource, dialogs));
		addPrimary(ActionKeys.DEBUG_RUN, new DebugStopAction(root, view));
		// actionSource is registered with the primary actions only after every addPrimary call.
		primaryActions.register(actionSource);

		addSecondary(ActionKeys.BLAME, new ZoomAction(root, view, services.getProjectModel()));
		addSecondary(ActionKeys.DISCARD, new ChangeAction(root, model, view, session));
		addSecondary(ActionKeys.PUSH, new FilterSelectAction(root, model, session, view));
		addSecondary(ActionKeys.REBASE, new SelectAction(root, session, viewContext.getSelectionContext(), view));
		addSecondary(ActionKeys.MERGE, new ShowAllAction(root, session, view));
		addSecondary(ActionKeys.TAG, new CollapseAction(root, session, view));
		addSecondary(ActionKeys.RESET, new ExpandAction(root, session, view));
		addSecondary(ActionKeys.CHECKOUT, new PreviewAction(root, view, model, session));
		// These two go directly into the secondary registry rather than being keyed to a
		// registered action.
		secondaryActions.register(new TipAction(root, view, journal, dialogs, model, uiContext));
		secondaryActions.register(new EditCommitMessageDialog(root, view, journal, repository, dialogs, model, model, uiContext));

		getChildActions().register(actionSource);
	}

	public @NotNull ActionView createView(final ViewMenuHost viewMenuHost, final ViewContext viewContext) {
		return new MenuPopulator(this, viewContext, viewMenuHost, viewContext);
	}

	/**
	 * Resets the shared helpers instance that ResolveAction received.
	 */
	public void dispose() {
		helpers.reset(null);
	}
}
