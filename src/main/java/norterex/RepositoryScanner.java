/*
 * Scans one repository under a ref. It opens the repository index, walks the index and working
 * tree over a set of path ranges, and builds a ScanResult through a ScanVisitor. While opening, it
 * runs a chain of layout checks: replace refs, git-svn compatibility, and nested or linked
 * worktree layout. These report problems to a ScanListener, and only when none fires is the
 * repository reported as scanned. The index cache map and the changed-repos set are shared with
 * the caller: each walked snapshot is stored under its ref for the next comparison, and the ref is
 * added to the set when the walk found changes.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jgit.lib.CoreConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance is bound to one ref; openRepository asserts that the ref it receives is this one.
 */
final class RepositoryScanner
{
	private static final Logger LOG = LogFactory.getLogger("norterex.model.scanner");
	private final File repoDir;
	private final ScanEnvironment environment;
	private final ScanOptions options;
	private final CancellationCheck progressMonitor;
	private final Path ref;
	private final Set changedRepos;
	private final IndexFilter indexFilter;
	private final ScanListener handler;
	private final Map indexCache;
	private final IndexRefresher repoFactory;
	private final boolean fixAncestors;
	private final int depth;
	private final org.eclipse.jgit.util.FS fs;
	private final Task listener;
	/**
	 * Set only at the end of a successful scan, from the visitor. It stays false when scan returns
	 * early because no valid index was opened.
	 */
	private boolean changed;

	public RepositoryScanner(File repoDir, Path ref, @NotNull ScanEnvironment environment, @NotNull ScanOptions options, @NotNull CancellationCheck progressMonitor, @NotNull Set changedRepos, @NotNull IndexFilter indexFilter, @NotNull ScanListener handler, @NotNull Map indexCache, IndexRefresher repoFactory, boolean fixAncestors, int depth, org.eclipse.jgit.util.FS fs, @Nullable Task listener)
	{
		this.repoDir = repoDir;
		this.environment = environment;
		this.options = options;
		this.progressMonitor = progressMonitor;
		this.ref = ref;
		this.changedRepos = changedRepos;
		this.indexFilter = indexFilter;
		this.handler = handler;
		this.indexCache = indexCache;
		this.repoFactory = repoFactory;
		this.fixAncestors = fixAncestors;
		this.depth = depth;
		this.fs = fs;
		this.listener = listener;
	}

	public boolean hasChanged()
	{
		return changed;
	}

	/**
	 * The module node always receives default states, on both the early and the normal return.
	 * Cancellation is rethrown as RefreshException and processing failures as WrappedException.
	 */
	public ScanResult scan(PathRanges originalRanges, Tree tree, boolean detectRenames, JGitRepository jgitRepository)
		throws WrappedException
	{
		try
		{
			// Only the base of originalRanges is copied. The ranges to scan are added below from
			// the cached-index comparison.
			PathRanges scanRanges = new PathRanges();
			scanRanges.setBase(originalRanges.getBase());
			Node moduleNode = repoFactory.getOrCreateNode(ref, depth, fs);
			long start = System.currentTimeMillis();
			DirCacheIndex cache = openRepository(repoDir, ref, moduleNode.getRevision().getTree(), jgitRepository);
			// The timing covers openRepository, including the layout checks it runs, and is used
			// only in the statistics log.
			long indexReadTime = System.currentTimeMillis() - start;
			// A null cache means the repository entry is not VALID or no index was available, so
			// nothing is walked.
			if (cache == null)
			{
				applyDefaultStates(moduleNode, depth);
				return new ScanResult();
			}

			TreeWalkContext treeWalker = new TreeWalkContext(jgitRepository, environment.getSettings(), new WalkOptions(true, options.shouldFollowLinks()));
			IndexWalk walkResult;
			PathRanges effectiveRanges;
			try
			{
				walkResult = IndexWalk.create(cache, treeWalker);
				IndexSnapshot snapshot = walkResult.getRoot().getIndex();
				if (fixAncestors)
				{
					IndexSnapshot cachedSnapshot = (IndexSnapshot)indexCache.get(ref);
					if (cachedSnapshot != null)
					{
						// Paths that differ from the cached index are scanned again, together with all their ancestors.
						Set<Path> paths = new HashSet<>();
						// Only the directory of each changed or modified path is collected, not
						// the path itself.
						for (Path path : cachedSnapshot.getChangedPaths(snapshot))
							paths.add(path.getDirectory());
						for (Path path : cachedSnapshot.getModifiedPaths(snapshot, jgitRepository.getRepository()))
							paths.add(path.getDirectory());
						Set<Path> additionalParents = new HashSet<>();
						// Climbs from each directory through its parents until getParent gives
						// null. A failed add stops the climb early, so shared ancestors are walked
						// once. For example, a/b and a/c give a/b and a and its parents, and a/c
						// then stops at a.
						for (Path path : paths)
							for (; path != null && additionalParents.add(path); path = path.getParent())
							{
							}
						for (Path parentRange : additionalParents)
							scanRanges.addRange(parentRange, Scope.NON_RECURSIVE);
					}
				}
				// Coarsen the ranges to their parents while there are more than 100 of them.
				while (PathRanges.countRanges(scanRanges) > 100)
				{
					LOG.info("Replacing infinite ranges to scan from " + scanRanges + " by parent ranges.");
					// Each pass replaces the ranges by their parents, until the count is 100 or
					// lower.
					scanRanges = PathRanges.parentRanges(scanRanges);
				}
				// effectiveRanges is used for the walk and afterwards to report removed paths.
				effectiveRanges = PathRanges.fromPaths(scanRanges.getPaths());
				if (Preferences.getSettings().isDebugEnabled())
					LOG.debug("For " + repoDir + " scanning actually " + effectiveRanges.getSize());
				walkResult.walk(new RangeSpec(effectiveRanges, walkResult.getBaseRef()), treeWalker, progressMonitor, new WalkFilter(treeWalker.getSettings().getMatcherSettings()), treeWalker.getOptions());
				// The snapshot is cached only after the walk succeeds. An IOException leaves the
				// earlier snapshot in the cache for the next comparison.
				indexCache.put(ref, snapshot);
			}
			catch (IOException ex)
			{
				throw new ProcessException(ex);
			}
			RangeSpec range = walkResult.getRange();

			ScanMode scanMode = options.getMode();
			TreeRef previousTree = moduleNode.getRevision().getTree();
			// No untracked scanner is created in mode off. Its first argument is true only in mode
			// untrackedMissing.
			UntrackedScanner untrackedScanner = (scanMode != ScanMode.off ? new UntrackedScanner(scanMode == ScanMode.untrackedMissing, jgitRepository, walkResult, progressMonitor) : null);
			// The listener reaches the visitor only when the options ask for recursion; otherwise
			// null is passed.
			ScanVisitor visitor = new ScanVisitor(jgitRepository, progressMonitor, detectRenames, previousTree, listener, moduleNode, tree, untrackedScanner, (options.shouldRecurse() ? handler : null), depth);

			ScanResult scanResult = walkResult.visit(range, visitor);
			if (IndexRefresher.STATISTICS_LOG.isEnabled())
			{
				StringBuilder builder = new StringBuilder();
				builder.append("Scanning ").append(jgitRepository.getDirectory()).append(" took: ");
				walkResult.getTimings().appendTo(builder);
				builder.append(", ").append(indexReadTime).append("ms index read");
				IndexRefresher.STATISTICS_LOG.info(builder.toString());
			}
			// A null or empty result is not reported to the visitor.
			if (scanResult != null && !scanResult.isEmpty())
				visitor.report(ref, scanResult);
			// Runs after the visit, so nodes the walk gave no state still get a default one.
			applyDefaultStates(moduleNode, depth);
			reportRemovedRanges(scanResult, effectiveRanges);
			if (walkResult.hasChanges())
				changedRepos.add(ref);
			changed = visitor.isChanged();
			return scanResult;
		}
		catch (OperationCancelledException ex)
		{
			throw new RefreshException(ex);
		}
		catch (ProcessException ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * The repository entry is stored on the tree in every case. The index is returned only when
	 * the entry is VALID.
	 */
	private DirCacheIndex openRepository(File baseDir, Path ref, TreeRef tree, @Nullable JGitRepository jgitRepository)
		throws WrappedException
	{
		Assert.check(ref.equals(this.ref));
		DirCacheIndex cache = null;
		ScanRepository repositoryEntry;
		// Without an open JGit repository, an UNAVAILABLE entry is created and no layout checks
		// run.
		if (jgitRepository == null || !jgitRepository.isOpen())
		{
			repositoryEntry = ScanRepository.createRepository(baseDir, (IndexRefresher)tree.getRefresher(), indexFilter.getFileSystem());
		}
		else
		{
			try
			{
				DirCacheProvider provider = jgitRepository.getDirCacheProvider(true);
				cache = (provider != null ? provider.getCache() : null);
				repositoryEntry = ScanRepository.createRepository(baseDir, ref, (IndexRefresher)tree.getRefresher(), jgitRepository, cache, indexFilter);
			}
			catch (ProcessException ex)
			{
				throw new WrappedException(ex);
			}
			try
			{
				// The checks short-circuit: the first one that returns true stops the chain, and
				// onScanned is skipped. If a check throws ProcessException, it is logged and
				// onScanned is not called either.
				if (!handleReplaceRefs(this.ref, jgitRepository, handler) && !handleSvnCompat(this.ref, jgitRepository, indexFilter, handler) && !handleNestedLayout(this.ref, jgitRepository, handler))
					handler.onScanned(repositoryEntry);
			}
			catch (ProcessException ex)
			{
				LOG.error(ex.getMessage());
			}
		}
		tree.setRepository(repositoryEntry);
		return (repositoryEntry.getType() == RepositoryState.VALID ? cache : null);
	}

	private static void applyDefaultStates(Node moduleNode, int depth)
	{
		// Nodes that have no state yet get a default one.
		moduleNode.accept(new AncestorMarker(moduleNode, depth), false);
	}

	private static void reportRemovedRanges(@Nullable ScanResult scanResult, PathRanges effective)
	{
		if (scanResult == null)
			return;
		// Removed paths of the scanned ranges that the walk did not report are added to the result.
		Set<Path> removed = effective.getRemoved();
		for (Path removedPath : removed)
		{
			// Paths already in the result, or already marked removed, are skipped, so none is
			// added twice.
			if (removedPath != null && !scanResult.contains(removedPath) && !scanResult.isRemoved(removedPath))
			{
				// Added recursively, so the whole removed subtree is covered.
				scanResult.addPath(removedPath, Scope.RECURSIVE);
				scanResult.markRemoved(removedPath);
			}
		}
	}

	/**
	 * Returns true after reporting the first layout problem found. False means the layout passed
	 * or the worktree setting could not be resolved.
	 */
	private static boolean handleNestedLayout(Path ref, JGitRepository jgitRepository, ScanListener listener)
		throws ProcessException
	{
		File repoDir = jgitRepository.getDirectory();
		File workingDir = jgitRepository.getWorkTree();
		File topLevelDir = findTopmostDir(repoDir, jgitRepository.getFs());
		if (topLevelDir == null)
			throw new ProcessException("Can't determine top-most repository for " + repoDir);
		// On Windows, when FileUtil.findRoot finds nothing for the topmost directory and the
		// working directory, the worktree is reported as detached.
		if (Platform.isWindows() && FileUtil.findRoot(topLevelDir, workingDir) == null)
		{
			listener.onDetachedWorktree(repoDir, workingDir, ref);
			return true;
		}
		// For a repository nested in another, the working directory must be reachable by a
		// relative path from the topmost directory. A failed or null path is reported as a git-dir
		// mismatch.
		if (!topLevelDir.equals(repoDir))
		{
			Path path = null;
			try
			{
				path = NameUtil.getRelativePath(topLevelDir, workingDir);
			}
			catch (IOException ex)
			{
				LOG.error(ex.getMessage());
			}
			if (path == null)
			{
				listener.onGitDirMismatch(repoDir, workingDir, JGitRepository.getGitDir(topLevelDir), ref);
				return true;
			}
		}
		String workTreeString = jgitRepository.getConfig().getString("core", null, "worktree");
		if (workTreeString != null)
		{
			File activeWorkingDir;
			try
			{
				activeWorkingDir = JGitRepository.resolveWorkTree(jgitRepository.getGitDir(), workTreeString);
			}
			catch (IOException ex)
			{
				LOG.warn(ex.getMessage());
				return false;
			}
			// Compares plainly first, then as canonical files, so two spellings of one directory
			// are not taken as a redirect.
			if (!Objects.equals(repoDir, activeWorkingDir))
			{
				if (!Objects.equals(FileUtil.getCanonicalFile(repoDir, LOG), FileUtil.getCanonicalFile(activeWorkingDir, LOG)))
				{
					listener.onWorktreeRedirect(repoDir, activeWorkingDir, ref);
					return true;
				}
			}
			// True for any worktree value not starting with "../", so an absolute value such as
			// "/w/x" also counts.
			boolean relative = !workTreeString.startsWith("../");
			boolean absolute = false;
			File gitFile = new File(repoDir, JGitRepository.DEFAULT_LAYOUT.getDotGitName());
			if (gitFile.isFile())
			{
				try
				{
					byte[] bytes = FileUtil.readBytes(gitFile);
					String content = new String(bytes, StandardCharsets.UTF_8);
					// True when the .git file holds a gitdir line whose target does not start with
					// "../".
					absolute = content.startsWith("gitdir: ") && !content.startsWith("gitdir: ../");
				}
				catch (IOException ex)
				{
					LOG.warn(ex.getMessage(), ex);
				}
			}
			// Only a worktree value starting with "../" passes, and only when the .git file is
			// missing, unreadable, lacks a gitdir line, or points upward with "../".
			if (relative || absolute)
			{
				listener.onGitFileLink(repoDir, ref, absolute, relative);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * While the parent directory lies inside a repository root, moves to that root and repeats.
	 * When no enclosing root remains, returns the root containing the current file, or null if
	 * there is none.
	 */
	@Nullable
	private static File findTopmostDir(File file, org.eclipse.jgit.util.FS fs)
	{
		while (true)
		{
			File parent = file.getParentFile();
			File enclosingRoot = (parent != null ? JGitRepository.findRootFs(parent, fs) : null);
			if (enclosingRoot == null)
				return JGitRepository.findRootFs(file, fs);
			file = enclosingRoot;
		}
	}

	/**
	 * Reports only when the git-replace warning is explicitly TRUE and at least one ref exists
	 * under refs/replace/. An IOException is logged and counts as no problem.
	 */
	private static boolean handleReplaceRefs(Path ref, JGitRepository jgitRepository, ScanListener listener)
		throws ProcessException
	{
		try
		{
			File repoDir = jgitRepository.getDirectory();
			NorteRexConfig config = NorteRexConfig.open(repoDir, jgitRepository.getFs());
			if (!Boolean.TRUE.equals(config.getWarning("git-replace")))
				return false;
			if (jgitRepository.getRepository().getRefDatabase().getRefsByPrefix("refs/replace/").size() <= 0)
				return false;
			File topLevelDir = findTopmostDir(repoDir, jgitRepository.getFs());
			if (topLevelDir == null)
				throw new ProcessException("Can't determine top-most repository for " + repoDir);
			listener.onReplaceRef(repoDir, ref);
			return true;
		}
		catch (IOException ex)
		{
			LOG.warn(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * The backend is closed on every path through the finally block. Backend and processing
	 * failures are logged and count as no problem.
	 */
	private static boolean handleSvnCompat(Path ref, final JGitRepository jgitRepo, final IndexFilter filter, ScanListener listener)
	{
		try
		{
			final SvnRepository backend = SvnRepository.open(jgitRepo.getDirectory(), null, new IndexFilterAdapter(filter));
			try
			{
				if (!backend.isValid())
					return false;
				File jgitRepoDir = jgitRepo.getDirectory();
				// Multiple branches are checked first, for compatible and incompatible
				// repositories alike.
				if (handleMultipleBranches(jgitRepoDir, ref, jgitRepo, filter, listener))
					return true;
				// For an incompatible repository, the checks run in the order autocrlf, encoding,
				// bare. A compatible one may be reported to the listener, but false is returned
				// either way, so the nested-layout check still runs.
				if (!backend.isGitSvnCompatible())
				{
					if (handleAutoCrlf(jgitRepoDir, ref, backend, listener))
						return true;
					if (handleUtf8Encoding(jgitRepoDir, ref, backend, listener))
						return true;
					return handleBareRepo(jgitRepoDir, ref, backend, listener);
				}
				LOG.debug(jgitRepoDir + " is git-svn-compatible repository.");
				if (!backend.getSettings().getBoolean("norterex", "warn-for-compatibility-mode", true))
					return false;
				listener.onSvnCompatible(jgitRepoDir, ref);
				return false;
			}
			finally
			{
				backend.close();
			}
		}
		catch (SvnBackendException ex)
		{
			LOG.warn(ex.getMessage(), ex);
			return false;
		}
		catch (ProcessException ex)
		{
			LOG.warn(ex.getMessage(), ex);
			return false;
		}
	}

	private static boolean handleMultipleBranches(@NotNull File jgitRepoDir, @NotNull Path ref, @NotNull JGitRepository jgitRepo, @NotNull IndexFilter filter, @NotNull ScanListener listener)
	{
		BranchList branches = BranchList.of(jgitRepo, filter);
		// A list with zero or one branch is not reported.
		if (branches.getBranches().size() <= 1)
			return false;
		listener.onMultipleBranches(jgitRepoDir, ref);
		return true;
	}

	/**
	 * Windows only. A null configured encoding also fails the exact "UTF-8" match and is reported.
	 */
	private static boolean handleUtf8Encoding(@NotNull File jgitRepoDir, @NotNull Path ref, @NotNull SvnRepository backend, @NotNull ScanListener listener)
	{
		if (!Platform.isWindows())
			return false;
		if (!backend.getEncodingSettings().isEnabled())
			return false;
		if ("UTF-8".equals(backend.getRepositoryConfig().getEncoding()))
			return false;
		listener.onNonUtf8Encoding(jgitRepoDir, ref);
		return true;
	}

	/**
	 * Windows and non-bare repositories only. A missing autocrlf setting reads as FALSE, so any
	 * value other than TRUE is reported unless the warning setting, default true, is off.
	 */
	private static boolean handleAutoCrlf(@NotNull File jgitRepoDir, @NotNull Path ref, @NotNull SvnRepository backend, @NotNull ScanListener listener)
		throws SvnBackendException
	{
		if (!Platform.isWindows())
			return false;
		if (backend.getCore().isBare())
			return false;
		CoreConfig.AutoCRLF autocrlf;
		try
		{
			autocrlf = JGitRepository.toConfig(backend.getConfigRepository()).getEnum("core", null, "autocrlf", CoreConfig.AutoCRLF.FALSE);
		}
		catch (IllegalArgumentException | ProcessException ex)
		{
			// An unparsable value or config failure becomes SvnBackendException, which
			// handleSvnCompat logs and treats as no problem.
			throw new SvnBackendException(ex.getMessage(), ex);
		}
		if (autocrlf == CoreConfig.AutoCRLF.TRUE)
			return false;
		if (!backend.getSettings().getBoolean("norterex", "warn-for-eol-processing-autocrlf-problem", true))
			return false;
		listener.onAutoCrlfProblem(jgitRepoDir, ref);
		return true;
	}

	/**
	 * Reported only for a bare repository that has no work tree.
	 */
	private static boolean handleBareRepo(@NotNull File jgitRepoDir, @NotNull Path ref, @NotNull SvnRepository backend, @NotNull ScanListener listener)
	{
		CoreState core = backend.getCore();
		if (!core.isBare())
			return false;
		if (core.hasWorkTree())
			return false;
		listener.onBareRepo(jgitRepoDir, ref);
		return true;
	}
}
