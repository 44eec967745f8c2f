/*
 * A journal panel that shows commit history as a graph table and drives commit-pair edits, with a
 * warning for pushed commits. The constructor stores its collaborators, registers for
 * history-setting changes and loads the row limits. setupColumns creates the graph column that
 * createOptionsPanel and findOwnerBranch later use. buildRows turns the selected repository's
 * history into rows and rebuilds the branchTips list, which the Options menu reads under the same
 * lock. updateCommitPair and confirmModifyPushed ask before touching pushed commits, and
 * setJournalState must supply the selection before rows, ids, refs or auxiliary branches are
 * requested.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.ContextMenu;
import com.miratra.toolbar.gui.OptionsToolbar;
import com.miratra.toolbar.gui.RichTextBuilder;

public final class CommitJournalPanel extends JournalPanel {

	/**
	 * Shared with the base panel; the constructor links it back to this panel, and loadLimits
	 * pushes the common-commit limit into it.
	 */
	final CommitJournal journal;
	final TaskQueue taskQueue;
	private final GraphSettings graphSettings;
	final GitContext gitContext;
	private final RepositoryStateProvider graphSource;
	final Settings preferences;
	final UiContext dialogContext;

	/**
	 * Fired after every rebuild of branchTips, including the one for a missing history, and handed
	 * to the auxiliary-branch and layout settings actions.
	 */
	private final ChangeNotifier changeNotifier = new ChangeNotifier();

	final LabelModel labelModel;

	/**
	 * Row limits read by loadLimits from Preferences and passed to JournalRows.build; they change
	 * only when loadLimits runs.
	 */
	int maxAheadCommits;
	int maxBehindCommits;
	int maxAuxiliaryCommits;
	int maxCommonCommits;

	/**
	 * The tracked branch the limits were last loaded for; buildRows compares against it and
	 * reloads the limits when it differs.
	 */
	private TrackedBranch selectedBranch;
	/**
	 * Set by setJournalState and null until then, so buildRows, getSelectedIds, getCurrentRef,
	 * setAuxiliaryBranch and the Options menu need that call first.
	 */
	private JournalState selection;

	/**
	 * Null until setupColumns runs; createOptionsPanel and findOwnerBranch dereference it.
	 */
	GraphColumn graphLayout;

	/**
	 * Local and remote branch tips other than the current pair, kept sorted. buildRows replaces it
	 * and the Options menu reads it, both under synchronized(this). It starts empty, so the menu
	 * shows its no-branches entry until rows are built.
	 */
	List<BranchRef> branchTips = Collections.emptyList();

	public CommitJournalPanel(
			final CommitJournal journal,
			final ColumnContext columns,
			final TaskQueue taskQueue,
			final GraphSettings graphSettings,
			final GitContext gitContext,
			final RepositoryStateProvider graphSource,
			final SettingsRegistry settingsActions,
			final Settings preferences,
			final UiContext dialogContext
	) {
		// Argument indexes follow the parameter order; settingsActions, index 6, is not checked.
		if (journal == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (columns == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (taskQueue == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (graphSettings == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (gitContext == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (graphSource == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		if (preferences == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
		}
		if (dialogContext == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "8"));
		}
		super(journal, columns);

		this.journal = journal;
		this.taskQueue = taskQueue;
		this.graphSettings = graphSettings;
		this.gitContext = gitContext;
		this.graphSource = graphSource;
		this.preferences = preferences;
		this.dialogContext = dialogContext;

		this.labelModel = new LabelModel();

		journal.setPanel(this);

		// Any change set reported for the history preferences makes the listener reload the limits
		// and refresh the journal.
		settingsActions.addListener("settings.preferences.modifyHistory", new GraphSettingsListener(this, journal));

		// Runs last because it calls journal.setMaxCommonCommits through this.journal, which must
		// already be assigned.
		loadLimits();
	}

	protected void updateCommitPair(
			final JournalCommit first,
			final JournalCommit second,
			final boolean insert,
			final boolean interactive,
			final CommandCallback commandListener
	) {
		if (first == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (second == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (commandListener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		// The boolean in each pair tells confirmModifyPushed how to test the commit: false tests
		// the commit itself for being pushed, and true tests the commits that link to it. The
		// first commit is always tested directly; the second follows insert.
		final Set<Pair> fixedIds = new HashSet<>();
		fixedIds.add(new Pair(first, false));
		fixedIds.add(new Pair(second, insert));

		final CommitPairUpdate query = new CommitPairUpdate(
				this,
				first,
				second,
				insert,
				interactive,
				commandListener
		);

		// In interactive mode the confirmation wraps an InteractiveCommitPairUpdate that is given
		// the query, so the pushed-commit question comes before either of them runs.
		if (interactive) {
			confirmModifyPushed(fixedIds, new InteractiveCommitPairUpdate(this, first, second, query));
		} else {
			confirmModifyPushed(fixedIds, query);
		}
	}

	@Override
	protected void setupColumns(
			final ColumnContext constraints,
			final JournalTable tableLayout
	) {
		if (constraints == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (tableLayout == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The label painter and the graph column get the same labelModel, so setUseAuxiliaryColor
		// in createOptionsPanel reaches both.
		graphLayout = new JournalGraphColumn(
				this,
				new NodePainter(null),
				new LabelPainter(labelModel),
				labelModel,
				new EdgePainter(null)
		);
		// Branch labels show by default when the preference is unset.
		graphLayout.setShowRefs(preferences.getBoolean("journal.graph.showRefs", true));
		tableLayout.addColumn(graphLayout, true, 500);
		tableLayout.addColumn(new SubjectColumn(this, ColumnTitles.subject()), true, 150);
		tableLayout.addColumn(new AuthorColumn(this, ColumnTitles.author()), false, 200);
		tableLayout.addColumn(new DateColumn(constraints), true, 100);
		tableLayout.addColumn(new IdColumn(this, "ID"), false, 100);
	}

	@Override
	protected void attachTableListeners(final JournalTable tableView) {
		if (tableView == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final Table table = tableView.getTable();
		// One listener object serves both mouse-up and mouse-move events on the table.
		final GraphMouseListener listener = new GraphMouseListener(this, table, tableView);
		table.addListener(SWT.MouseUp, listener);
		table.addListener(SWT.MouseMove, listener);
	}

	protected String commitKey(final JournalCommit entry) {
		if (entry == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The NUL separator keeps the repository key and the id apart, so equal ids in different
		// repositories give different keys.
		final String key = entry.getRepositoryKey() + "\0" + entry.getId().asString();

		if (key == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return key;
	}

	@Override
	protected void onSelectionChanged(
			final RefreshEvent event,
			final CommitId selection
	) {
		Colors.checkThread();

		// The journal is invalidated first. Re-selecting the commit is then queued through
		// Colors.asyncExec on the panel widget instead of being done in this call, and the status
		// and toolbar refreshes follow.
		journal.invalidate();

		Colors.asyncExec(
				() -> selectCommit(selection, false),
				getWidget()
		);

		StatusUpdater.refresh(event.getRepositories());
		ToolbarState.update();
	}

	@Override
	protected List<?> buildRows(
			final CommitId currentId,
			final Path currentRef
	) {
		// No repository, or no history, yields null rows; with no history the tips list is still
		// reset and listeners are notified.
		final Repository currentProject = selection.getRepository();

		if (currentProject == null) {
			return null;
		}

		final HistoryData rawHistory = journal.getHistory(currentProject);

		synchronized (this) {
			// A fresh list replaces the old one inside the lock, so the Options menu sees either
			// the old tips or the finished new ones.
			branchTips = new ArrayList<>();

			if (rawHistory == null) {
				changeNotifier.fireChanged();

				return null;
			}

			for (final BranchRef tip : rawHistory.getBranches()) {
				// Only local branches, and those for which isRemoteBranch(true) holds, are kept as
				// tips.
				if (!tip.isLocal() && !tip.isRemoteBranch(true)) {
					continue;
				}

				branchTips.add(tip);
			}

			// The history's own local and remote branches are removed, so the list holds only the
			// other branches.
			branchTips.remove(rawHistory.getLocalBranch());
			branchTips.remove(rawHistory.getRemoteBranch());

			Collections.sort(branchTips, BranchOrder.DEFAULT);

			changeNotifier.fireChanged();
		}

		final TrackedBranch targetBranch = TrackedBranch.of(currentProject, rawHistory.getLocalBranch());
		// With incoming off the mode is NONE whatever the behind setting; with incoming on it is
		// ALL when behind is on and INCOMING when behind is off.
		final RemoteMode remoteMode = isShowIncomingCommits() ?
				(isShowBehindNotIncoming() ?
						RemoteMode.ALL :
						RemoteMode.INCOMING
				) :
				RemoteMode.NONE;

		// Limits are re-read when the tracked branch changes; GraphSettingsListener re-reads them
		// after limit edits.
		if (!Objects.equals(selectedBranch, targetBranch)) {
			selectedBranch = targetBranch;
			loadLimits();
		}

		return JournalRows.build(
				rawHistory,
				targetBranch,
				maxAheadCommits,
				maxBehindCommits,
				maxAuxiliaryCommits,
				maxCommonCommits,
				graphSettings.getGraphOptions(),
				remoteMode,
				isShowCommonCommits()
		);
	}

	@Override
	public UiContext getDialogContext() {
		final UiContext context = dialogContext;

		if (context == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return context;
	}

	@Override
	public boolean isRowSelectable() {
		return true;
	}

	@Override
	protected Set<String> getSelectedIds() {
		final Set<String> repositoryIds = new HashSet<>();

		// Repositories with the same id collapse to one entry in the set.
		for (final Repository p : selection.getRepositories()) {
			repositoryIds.add(p.getId());
		}

		if (repositoryIds == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return repositoryIds;
	}

	@Override
	protected Path getCurrentRef() {
		final BranchInfo currentBranch = selection.getBranchInfo();
		// Without branch info the current ref is Path.EMPTY rather than null.
		final Path path = currentBranch != null ? currentBranch.getPath() : Path.EMPTY;

		if (path == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return path;
	}

	@Override
	protected Control createOptionsPanel(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Relies on setupColumns having already created graphLayout.
		graphLayout.attach(getWidget());

		final OptionsToolbar builder = OptionsToolbar.create(parent);

		final ToolbarAction branchLabelsItem = new ShowBranchLabelsAction(this, "Show Branch Labels");
		branchLabelsItem.setToggle(true);
		branchLabelsItem.setSelected(graphLayout.isShowRefs());

		final ToolbarAction behindItem = new ShowBehindCommitsAction(this, "  Show Rewritten Behind Commits");
		behindItem.setToggle(true);
		behindItem.setSelected(isShowBehindNotIncoming());
		// The behind toggle starts enabled only when incoming commits are shown; the incoming
		// action below receives behindItem.
		behindItem.setEnabled(isShowIncomingCommits());

		final ToolbarAction incomingItem = new ShowIncomingCommitsAction(
				this,
				"Show Incoming Commits",
				behindItem
		);
		incomingItem.setToggle(true);
		incomingItem.setSelected(isShowIncomingCommits());

		final ToolbarAction commonCommitsItem = new ShowCommonCommitsAction(this, "Show Common Commits");
		commonCommitsItem.setToggle(true);
		commonCommitsItem.setSelected(isShowCommonCommits());

		final ToolbarAction auxColorItem = new AuxiliaryColorAction(
				this,
				"Use Special Color for Auxiliary Branch"
		);
		auxColorItem.setToggle(true);

		// The saved auxiliary-color flag reaches labelModel only here, when the options panel is
		// built; it defaults to off.
		final boolean useAuxiliaryColor = preferences.getBoolean("journal.graph.showAuxRefWithOwnColor", false);
		labelModel.setUseAuxiliaryColor(useAuxiliaryColor);
		auxColorItem.setSelected(useAuxiliaryColor);

		final AuxiliaryBranchSettingsAction auxItem = new AuxiliaryBranchSettingsAction(this, changeNotifier);
		final LayoutSettingsAction layoutSettingsItem = new LayoutSettingsAction(this, changeNotifier);

		builder.fill(group -> group.addMenu(
				"Options",
				menu -> {
					// Takes the same lock that buildRows holds while it rebuilds branchTips, so
					// the submenu is built from a complete list.
					synchronized (this) {
						final ContextMenu auxMenu = menu.addSubMenu("Show Auxiliary Branch");
						final Repository currentProject = selection.getRepository();

						if (branchTips.size() > 0 && currentProject != null) {
							final RepositoryState state = graphSource.get(currentProject);
							final AuxiliaryBranches auxiliaryBranches = state.getAuxiliaryBranches();
							final BranchRef activeBranch = currentProject.getActiveBranch();

							// The first entry is built with a null branch.
							auxMenu.add(new SelectAuxiliaryBranchAction(this, null, currentProject, auxiliaryBranches, activeBranch));

							final Set<BranchRef> extraTips = new HashSet<>();

							// Candidates are listed first, skipping the active branch and any
							// branch not in branchTips; extraTips records them so the second loop
							// does not add them twice.
							for (final BranchRef tip : auxiliaryBranches.getCandidates()) {
								if (Objects.equals(tip, activeBranch)) {
									continue;
								}
								if (!branchTips.contains(tip)) {
									continue;
								}
								extraTips.add(tip);
								auxMenu.add(new SelectAuxiliaryBranchAction(this, tip, currentProject, auxiliaryBranches, activeBranch));
							}

							auxMenu.addSeparator();

							// After the separator come the remaining local tips; remote tips
							// appear only if they were candidates. Example: with tips feature
							// (local) and origin/x (remote), and candidates origin/x and the
							// active main, the entries are null, origin/x, separator, feature.
							for (final BranchRef tip : branchTips) {
								if (!tip.isLocal() || extraTips.contains(tip)) {
									continue;
								}

								auxMenu.add(new SelectAuxiliaryBranchAction(this, tip, currentProject, auxiliaryBranches, activeBranch));
							}

							auxMenu.add(auxItem);
						} else {
							// Shown when no tips were found or no repository is selected.
							auxMenu.addDisabledItem("<no branches> ");
						}
					}

					menu.addSeparator();

					menu.add(branchLabelsItem);
					menu.add(auxColorItem);
					menu.addSeparator();

					menu.add(incomingItem);
					menu.add(behindItem);
					menu.add(commonCommitsItem);
					menu.addSeparator();

					menu.add(layoutSettingsItem);
				}
		));

		return builder.getControl();
	}

	public void setJournalState(final JournalState selection) {
		if (selection == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// The base state is updated before the local field is replaced.
		super.setJournalState(selection);

		this.selection = selection;
	}

	public JournalSelection getCurrentSelection() {
		// Builds a new snapshot from the currently selected commits and all commits on each call.
		return new JournalSelection(getSelectedCommits(), getCommits());
	}

	public void confirmModifyPushed(final Collection<Pair> ids, final Runnable answerHandler) {
		if (ids == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (answerHandler == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Collect IDs that need confirmation and IDs which will be checked.

		final Map<Object, Boolean> selectedIds = new HashMap<>();

		// Keyed by the commit in each pair; if two pairs share a commit, the later value wins.
		for (final Pair id : ids) {
			selectedIds.put(id.getFirst(), id.getSecond());
		}

		boolean needsQuestion = false;

		// Walks the commits in display order. A commit whose link points at a selected entry
		// marked true counts if it is pushed, and a selected entry marked false counts if the
		// commit itself is pushed. Example: with pairs (A,false) and (B,true), the question
		// appears if A is pushed, or if a commit seen before the map empties links to B and is
		// pushed.
		for (final JournalCommit commit : getCommits()) {
			for (final Pair id : commit.getLinks()) {
				final Boolean insert = selectedIds.get(id.getFirst());
				if (!Boolean.TRUE.equals(insert)) {
					// Uninteresting: not selected.
					continue;
				}

				needsQuestion |= commit.isPushed();
			}

			// Each selected commit is removed when it is reached, whatever its flag. The loop
			// stops once all of them are reached, so commits after the last selected one are not
			// examined.
			final Boolean checked = selectedIds.remove(commit);
			if (Boolean.FALSE.equals(checked)) {
				needsQuestion |= commit.isPushed();
			}

			if (selectedIds.isEmpty()) {
				// All done.
				break;
			}
		}

		// When no pushed commit is involved, the handler runs at once, within this call.
		if (!needsQuestion) {
			answerHandler.run();

			return;
		}

		final QuestionDialog question = new QuestionDialog(
				"Journal",
				"Do you want to modify commits which are already pushed?",
				"Commits which are already pushed are known to other users " +
						"and may have been used by them to build theirs commits upon. " +
						"When modifying such commits, these users may run into unexpected conflicts later.",
				"Modify Pushed Commits",
				true,
				null,
				dialogContext
		);

		// The answer goes to a ModifyPushedHandler built around answerHandler.
		question.show(new ModifyPushedHandler(this, answerHandler));
	}

	public void onSettingsChanged(final SettingsEvent event) {
		final ToolbarAction item = event.get(ActionKeys.ACTION);
		final JournalSource source = event.get(ActionKeys.SOURCE);

		// The change is not applied here; a SettingsUpdate for the action and source is queued on
		// the panel.
		enqueue(new SettingsUpdate(this, source, item));
	}

	/**
	 * Called from the constructor, from buildRows when the tracked branch changes, and from
	 * GraphSettingsListener.
	 */
	void loadLimits() {
		maxAheadCommits = Preferences.getInt("journal.layout.maxAheadCommits", 1, 1000, 20);
		maxBehindCommits = Preferences.getInt("journal.layout.maxBehindCommits", 1, 1000, 20);
		maxAuxiliaryCommits = Preferences.getInt("journal.layout.maxAuxiliaryCommits", 1, 1000, 50);
		maxCommonCommits = Preferences.getInt("journal.layout.maxCommonCommits", 1, 1000, 50);

		// Only the common-commit limit is handed to the journal; buildRows uses all four limits.
		journal.setMaxCommonCommits(maxCommonCommits);
	}

	/**
	 * Example: an AHEAD commit that is pushed gives "Commit <short id>, belongs to your local
	 * branch", then a line break and "This commit is already pushed".
	 */
	void describeCommit(final JournalCommit commit, final RichTextBuilder out) {
		if (commit == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (out == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		out.append("Commit ");
		out.appendBold(CommitIdFormat.toShortString(commit.getId()));
		out.append(", belongs to ");

		final BranchKind branch = commit.getBranchKind();

		if (branch == BranchKind.AHEAD) {
			out.append("your ");
			out.appendBold("local");
			out.append(" branch");
		} else if (branch == BranchKind.BEHIND || branch == BranchKind.INCOMING) {
			out.append("the ");
			out.appendBold("remote");
			out.append(" branch");

			if (branch == BranchKind.INCOMING) {
				out.append(" and is ");
				out.appendBold("incoming");
			}
		} else if (branch == BranchKind.AUXILIARY) {
			out.append("the ");
			out.appendBold("auxiliary");
			out.append(" branch");
		} else {
			// Any kind not matched above, null included, must be COMMON for the Assert to hold.
			Assert.isTrue(branch == BranchKind.COMMON);
			out.append("at least two of the displayed branches");
		}

		if (commit.isPushed()) {
			out.appendLineBreaks(1);
			out.append("This commit is ");
			out.appendBold("already pushed");
		}

		// A non-null restriction adds its reason on a new line, after the pushed notice.
		final String forbidReason = commit.getModifyRestriction();

		if (forbidReason != null) {
			out.appendLineBreaks(1);
			out.append("This commit ");
			out.appendBold("can't be modified: ");
			out.append(forbidReason);
		}
	}

	/**
	 * Defaults: incoming commits shown, behind-not-incoming commits hidden, common commits shown.
	 */
	final boolean isShowIncomingCommits() {
		return preferences.getBoolean("journal.graph.showIncomingCommits", true);
	}

	final boolean isShowBehindNotIncoming() {
		return preferences.getBoolean("journal.graph.showBehindNotIncomingCommits", false);
	}

	final boolean isShowCommonCommits() {
		return preferences.getBoolean("journal.graph.showCommonCommits", true);
	}

	void setAuxiliaryBranch(final BranchRef branch) {
		final Repository currentProject = selection.getRepository();
		// Does nothing when no repository is selected.
		if (currentProject == null) {
			return;
		}
		final RepositoryState state = graphSource.get(currentProject);
		final BranchRef activeBranch = currentProject.getActiveBranch();

		// The choice is stored per active branch, under BranchRef.NONE when there is none, and
		// then a refresh task is queued.
		state.getAuxiliaryBranches().set(
				activeBranch != null ? activeBranch : BranchRef.NONE,
				branch
		);
		taskQueue.submit(
				new AuxiliaryBranchRefresh(this)
		);
	}

	/**
	 * Maps a click at x on the graph to the kind of branch owning the edge in the
	 * clicked lane. With inLane below half a lane, only edges leaving the commit count; from half a
	 * lane on, only edges arriving there. A null inLane accepts both.
	 */
	BranchKind findOwnerBranch(
			final JournalCommit commit,
			final int x,
			final Integer inLane
	) {
		if (commit == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final GraphNode node = commit.getNode();

		final int laneWidth = graphLayout.getLaneWidth();

		// A zero lane width gives no owner and avoids dividing by zero below.
		if (laneWidth == 0) {
			return null;
		}

		// Example: x 40, offset 4, width 16 gives lane (40-4)/16 = 2. Division truncates toward
		// zero, so x from 0 to 3 also gives lane 0.
		final int clickedColumn = (x - graphLayout.getLaneOffset()) / laneWidth;

		for (final GraphEdge edge : node.getEdges()) {
			if (edge.getLane(node, LaneMode.DEFAULT) != clickedColumn) {
				continue;
			}

			// Example with lane width 16: inLane 5 is below 8, so edges arriving at the node are
			// dropped and edges leaving it are kept; an inLane of 8 or more does the reverse.
			if (edge.getFrom() == node
					&& inLane != null
					&& inLane >= laneWidth / 2) {
				continue;
			}
			if (edge.getTo() == node
					&& inLane != null
					&& inLane < laneWidth / 2) {
				continue;
			}
			final JournalCommit from = (JournalCommit) edge.getFrom().getData();
			final JournalCommit to = (JournalCommit) edge.getTo().getData();

			final LaneInfo fromInfo = from.getLaneInfo();
			final LaneInfo toInfo = to.getLaneInfo();

			// The first matching edge whose ends are both laid out decides, giving the kind of the
			// commit at its to end.
			if (fromInfo != null && toInfo != null) {
				return to.getBranchKind();
			}

			// Failing that, an edge whose to end is laid out and is a tip also decides; edges that
			// meet neither condition are skipped.
			if (toInfo != null && to.isTip()) {
				return to.getBranchKind();
			}
		}

		return null;
	}

	@Override
	protected String getKey(final LogEntry row) {
		if (row == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Rows must be JournalCommit instances; any other LogEntry type fails the cast.
		final String key = commitKey((JournalCommit) row);

		if (key == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return key;
	}

	@Override
	protected void updatePair(
			final LogEntry a,
			final LogEntry b,
			final boolean insert,
			final boolean interactive,
			final CommandCallback command
	) {
		if (a == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (b == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (command == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		// Casts both rows to JournalCommit and forwards them, so the pushed-commit check in
		// updateCommitPair applies.
		updateCommitPair(
				(JournalCommit) a,
				(JournalCommit) b,
				insert,
				interactive,
				command
		);
	}
}
