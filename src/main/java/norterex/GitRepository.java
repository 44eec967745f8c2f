/*
 * Wraps a pooled repository handle opened for a location and serves as the walk provider, process
 * executor and command factory for it. The constructor takes the executor, options, directory and
 * pool from the environment and opens the handle, with a priority only when the pool supports one.
 * A repository walk is opened lazily and cached, and every external command run through execute
 * resets the handle afterwards. close releases the walk and the pooled handle once. Most factory
 * methods check that the handle is open before building a command that receives this object, its
 * location or the handle.
 */
package norterex;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public final class GitRepository implements Closeable, WalkProvider, DisplayNamed {
    private static final Logger LOG = LogFactory.getLogger("norterex.repository");

    private final RepositoryLocation location;
    private final JGitRepository repo;
    private final EnvironmentResolver resolver;
    private final WalkOptions options;
    private final ProcessExecutor executor;
    private final File gitDir;
    private final RepositoryEnvironment context;
    private final RepositoryFactory factory;
    private final ProgressReporter reporter;

    /**
     * Opened by the first getWalk call, returned on later calls, and closed by close.
     */
    private RepositoryWalk cachedWalk;
    /**
     * Makes close idempotent, so the walk and the pooled handle are released at most once.
     */
    private boolean closed;

    /**
     * Works without any GitRepository instance by opening a short-lived walk on the handle's git
     * directory with default options. An unavailable work tree or any WalkException gives false
     * instead of an error, and the walk is closed in finally even if isClean throws.
     */
    public static boolean isClean(@NotNull JGitRepository repo, @NotNull EnvironmentResolver resolver) {
        try {
            if (!repo.isWorkTreeAvailable()) {
                return false;
            }
            File gitDir = repo.getGitDir();
            RepositoryWalk walk = RepositoryWalk.open(gitDir, WalkOptions.DEFAULT, new FileSystemSupport(resolver));
            try {
                return walk.isClean();
            } finally {
                walk.close();
            }
        } catch (WalkException e) {
            return false;
        }
    }

    public GitRepository(@NotNull RepositoryLocation location, @NotNull RepositoryEnvironment context, @NotNull RepositoryFactory factory, @NotNull ProgressReporter reporter, int priority) {
        this.context = context;
        this.factory = factory;
        this.location = location;
        this.reporter = reporter;
        resolver = new EnvironmentResolver(context);
        options = context.getOptions();
        executor = context.getExecutor();
        gitDir = context.getDirectory();
        RepositoryPool pool = context.getPool();
        // A nonzero priority on a pool that is not a PrioritizedRepositoryPool is reset to 0 with
        // a warning, so construction falls back to a plain open. For example, priority 5 with a
        // plain pool ends up calling pool.open.
        if (priority != 0 && !(pool instanceof PrioritizedRepositoryPool)) {
            priority = 0;
            LOG.warn("Can't set priority for pool " + pool);
        }
        File directory = location.getDirectory();
        if (priority != 0) {
            // The cast holds because priority can stay nonzero only when the pool is a
            // PrioritizedRepositoryPool.
            repo = ((PrioritizedRepositoryPool) pool).openWithPriority(directory, priority);
        } else {
            try {
                repo = pool.open(directory);
            } catch (ProcessException e) {
                throw new InvalidStateException(e);
            }
        }
    }

    @NotNull
    @Override
    public RepositoryWalk getWalk() throws ProcessException {
        // The walk is built only once, and later calls return the cached instance until close.
        if (cachedWalk == null) {
            try {
                // Without a working tree the walk is opened on the repository directory
                if (!repo.hasWorkingTree()) {
                    File directory = repo.getDirectory();
                    cachedWalk = RepositoryWalk.open(directory, options, new FileSystemSupport(resolver));
                } else {
                    // With a working tree, the walk opens from the handle's repository object
                    // instead of from a directory.
                    cachedWalk = RepositoryWalk.open(repo.getRepository(), options, new FileSystemSupport(resolver));
                }
            } catch (WalkException e) {
                // The WalkException is turned into a ProcessException. cachedWalk stays null, so
                // the next call tries to open the walk again.
                throw WalkErrors.toProcessException(e);
            }
        }
        return cachedWalk;
    }

    @Override
    public String getDisplayName() {
        return executor.getDisplayName();
    }

    @Override
    public int execute(@NotNull String command, @NotNull File directory, Environment environment, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull InputStream stdin, boolean exec, String progressKey, Options options, @NotNull ExecutionListener listener, String... args) {
        int result = executor.run(command, directory, environment, stdout, stderr, stdin, exec, progressKey, options, listener, args);
        // The handle is reset after the command returns and before its exit code is passed back;
        // if run throws, this line is not reached.
        repo.reset();
        return result;
    }

    @Override
    public void close() {
        // Repeated close calls return here without touching the walk or the handle.
        if (closed) {
            return;
        }
        if (cachedWalk != null) {
            cachedWalk.close();
        }
        repo.release();
        // closed is set only after release returns, so if release throws, a later close call runs
        // the whole sequence again.
        closed = true;
    }

    public RepositoryLocation getLocation() {
        return location;
    }

    public PathResolver getResolver() {
        return resolver;
    }

    public File getDirectory() {
        return location.getDirectory();
    }

    public ProcessExecutor getExecutor() {
        return executor;
    }

    public boolean hasWorkingTree() {
        return repo.hasWorkingTree();
    }

    public JGitRepository getRepo() {
        // Unlike the plain accessors above, this checks the handle is open before handing it out.
        repo.checkOpen();
        return repo;
    }

    public RepositoryEnvironment getContext() {
        return context;
    }

    public boolean isClosed() {
        return closed;
    }

    public WorkTreeAccess getWorkTreeAccess() throws ProcessException {
        // Going through getRepo means a closed handle is checked before the work-tree test.
        JGitRepository repo = getRepo();
        if (!repo.isWorkTreeAvailable()) {
            throw new ProcessException("Repository " + this.repo.getDirectory() + " has no working tree.");
        }
        return new WorkTreeAccess(repo, executor, reporter);
    }

    public RepositoryFactory getFactory() {
        return factory;
    }

    /**
     * This and the next two factory methods, like the last three in the class, build their
     * commands without calling checkOpen first.
     */
    public AddCommand newAddCommand() {
        return new AddCommand(location, this);
    }

    public BranchCreateCommand newBranchCreateCommand() {
        return new BranchCreateCommand(getDirectory(), this);
    }

    public BranchDeleteCommand newBranchDeleteCommand() {
        return new BranchDeleteCommand(getDirectory(), this);
    }

    public RefLister newRefListCommand() {
        repo.checkOpen();
        // RefLister receives the handle directly rather than this wrapper.
        return new RefLister(repo);
    }

    public BranchMoveCommand newBranchMoveCommand() {
        repo.checkOpen();
        return new BranchMoveCommand(getDirectory(), this);
    }

    public TagCommand newTagCommand() {
        repo.checkOpen();
        return new TagCommand(getDirectory(), this);
    }

    public StashCommand newStashCommand() {
        repo.checkOpen();
        return new StashCommand(repo);
    }

    public CloneCommand newCloneCommand() {
        repo.checkOpen();
        return new CloneCommand(repo, executor);
    }

    public FetchCommand newFetchCommand() {
        repo.checkOpen();
        return new FetchCommand(location, this, repo, this);
    }

    public PullCommand newPullCommand() {
        repo.checkOpen();
        return new PullCommand(location, this);
    }

    public PushCommand newPushCommand() {
        repo.checkOpen();
        // Push and archive also receive gitDir from the environment, not the location's directory.
        return new PushCommand(location, this, gitDir);
    }

    public MergeCommand newMergeCommand() {
        repo.checkOpen();
        return new MergeCommand(location, this);
    }

    public RebaseCommand newRebaseCommand() {
        repo.checkOpen();
        return new RebaseCommand(location, this);
    }

    public ResetCommand newResetCommand() {
        repo.checkOpen();
        return new ResetCommand(location, this, repo, resolver);
    }

    public CommitCommand newCommitCommand() {
        repo.checkOpen();
        return new CommitCommand(repo, executor);
    }

    public CheckoutCommand newCheckoutCommand() {
        repo.checkOpen();
        return new CheckoutCommand(location, this);
    }

    public DiffCommand newDiffCommand() {
        repo.checkOpen();
        return new DiffCommand(location, this);
    }

    public LogCommand newLogCommand() {
        repo.checkOpen();
        return new LogCommand(repo, resolver);
    }

    public MergeBaseCommand newMergeBaseCommand() {
        repo.checkOpen();
        return new MergeBaseCommand(location, this, repo, this);
    }

    public RemoteCommand newRemoteCommand() {
        repo.checkOpen();
        return new RemoteCommand(location, this);
    }

    public SubmoduleCommand newSubmoduleCommand() {
        repo.checkOpen();
        return new SubmoduleCommand(location, this, repo, resolver);
    }

    public ConfigCommand newConfigCommand() {
        repo.checkOpen();
        return new ConfigCommand(this);
    }

    public CleanCommand newCleanCommand() {
        repo.checkOpen();
        return new CleanCommand(location, this);
    }

    public GcCommand newGcCommand() {
        repo.checkOpen();
        return new GcCommand(location, this);
    }

    public NoteCommand newNoteCommand() {
        repo.checkOpen();
        return new NoteCommand(location, this, repo, this);
    }

    public BlameCommand newBlameCommand() {
        repo.checkOpen();
        return new BlameCommand(location, this);
    }

    public CherryPickCommand newCherryPickCommand() {
        repo.checkOpen();
        return new CherryPickCommand(location, this, repo, resolver);
    }

    public RevertCommand newRevertCommand() {
        repo.checkOpen();
        return new RevertCommand(location, this);
    }

    public ShowCommand newShowCommand() {
        repo.checkOpen();
        return new ShowCommand(location, this, repo);
    }

    public ArchiveCommand newArchiveCommand() {
        repo.checkOpen();
        return new ArchiveCommand(getDirectory(), this, gitDir);
    }

    public DescribeCommand newDescribeCommand() {
        repo.checkOpen();
        return new DescribeCommand(getDirectory(), this);
    }

    public LsFilesCommand newLsFilesCommand() {
        repo.checkOpen();
        return new LsFilesCommand(location, this);
    }

    public LsTreeCommand newLsTreeCommand() {
        repo.checkOpen();
        return new LsTreeCommand(location, this);
    }

    public MvCommand newMvCommand() {
        repo.checkOpen();
        return new MvCommand(location, this);
    }

    public RmCommand newRmCommand() {
        repo.checkOpen();
        return new RmCommand(location, this);
    }

    public IndexCommand newIndexCommand() {
        // The index command gets the walk options taken from the environment when this object was
        // built.
        return new IndexCommand(this, options);
    }

    public HooksCommand newHooksCommand() {
        // The hooks command gets only the factory this repository was created by.
        return new HooksCommand(factory);
    }

    public StatusCommand newStatusCommand() {
        return new StatusCommand(location, this);
    }
}
